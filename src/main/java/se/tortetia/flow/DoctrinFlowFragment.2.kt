package se.tortetia.flow

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.webkit.WebView

import androidx.core.view.isVisible

import com.melsanor.apputils.common.ui.findActivityOrNull

import se.tortetia.flow.databinding.FragmentDoctrinFlowBinding

private fun FragmentDoctrinFlowBinding.render(state: ViewState) {
    // The web view is shown only when it is neither loading nor in an error state.
    val canLoad = !state.isLoading && state.error == null
    webView.isVisible = canLoad
    error.root.isVisible = state.error != null
    error.openInBrowser.run {
        isVisible = state.error?.openInBrowserUrl != null
        // The click listener is attached only when an error exists. The button is hidden when that
        // error has no browser URL.
        state.error?.let { error ->
            text = context.getString(R.string.doctrin_login_error_action)
            setOnClickListener {
                Intent(Intent.ACTION_VIEW, Uri.parse(error.openInBrowserUrl)).also { intent ->
                    context.findActivityOrNull()?.startActivity(intent)
                }
            }
        }
    }
    if (state.isLoading) {
        progress.show()
    } else {
        progress.hide()
    }
}

private fun FragmentDoctrinFlowBinding.setup(viewModel: DoctrinFlowViewModel) {
    error.retry.setOnClickListener {
        viewModel.postViewAction(DoctrinFlowViewAction.LoadClinicUri)
    }
    // Infix `and` binds tighter than `!=`, so this tests the debuggable flag bit.
    val debuggable = 0 != root.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    // Web contents debugging is turned on only when both the state asks for it and the app is
    // debuggable.
    if (viewModel.viewState.value.showDebug && debuggable) {
        WebView.setWebContentsDebuggingEnabled(true)
    }
    // A null URL means nothing has been loaded yet. An already loaded page is not reloaded.
    if (webView.url == null) {
        viewModel.postViewAction(DoctrinFlowViewAction.LoadClinicUri)
    }
}
