/*
 * Hosts a web-based clinic flow in a WebView and connects it to DoctrinFlowViewModel: page events,
 * back presses and downloads are posted to the view model as view actions, and its view state and
 * navigation stream are rendered or acted on here. onCreate registers the file chooser and
 * permission launchers, builds the chrome client from them and copies the cookie jar into the
 * WebView cookie store. onCreateView inflates the binding once and picks a plain or basic-auth web
 * client based on the state's basicAuth. onViewCreated collects navigation actions, and downloads
 * are queued with DownloadManager.
 */
package se.tortetia.flow

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.melsanor.apputils.common.ui.findActivityOrNull
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.onLifecycle
import se.tortetia.flow.databinding.FragmentDoctrinFlowBinding
import se.tortetia.flow.reactNative.NativeCallback
import se.tortetia.network.BasicAuth
import se.tortetia.network.PtjCookieJar
import se.tortetia.ui.Navigator
import se.tortetia.ui.extension.addStatusBarInsetsToPadding
import se.tortetia.ui.extension.hasDoctrinPermissions
import se.tortetia.ui.extension.showAppSettings

@AndroidEntryPoint
class DoctrinFlowFragment : Hilt_DoctrinFlowFragment() {
    private val viewModel: DoctrinFlowViewModel by viewModels()

    private var _binding: FragmentDoctrinFlowBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Registered in onCreateView rather than onCreate, so it can only be launched once the view
     * exists.
     */
    private lateinit var externalWritePermissionLauncher: ActivityResultLauncher<String>

    @Inject
    internal lateinit var errorReporting: ErrorReporting

    @Inject
    internal lateinit var navigator: DoctrinFlowNavigator

    @Inject
    internal lateinit var ptjCookieJar: PtjCookieJar

    /**
     * Built in onCreate so it already exists when onCreateView hands it to the WebView.
     */
    private lateinit var chromeClient: DoctrinFlowChromeClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity result launchers have to be registered before the fragment reaches STARTED,
        // which is why this is done in onCreate.
        val fileChooserLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // The lambda reads chromeClient only when a result arrives, and chromeClient is
            // assigned a few lines below, before any launch can happen.
            chromeClient.onActivityResult(it)
        }
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            chromeClient.onPermissionResult(it)
        }
        chromeClient = DoctrinFlowChromeClient(fileChooserLauncher, permissionLauncher)

        // Inject all available cookies
        injectCookie()
    }

    @VisibleForTesting
    internal fun injectCookie() {
        // Runs in onCreate, before any URL is loaded, so the first page request already carries
        // the stored cookies.
        ptjCookieJar.injectAll(CookieManager.getInstance())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setup(viewModel)

        // Back presses go to the view model, which emits Navigator.Back to exit.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.postViewAction(DoctrinFlowViewAction.Back)
        }

        val viewState = viewModel.viewState
        // View state is rendered under Lifecycle.State.RESUMED, while navigation below uses
        // STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.onLifecycle(Lifecycle.State.RESUMED) {
                viewState.collect { binding.render(it) }
            }
        }

        val navigator = viewModel.navigator
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.onLifecycle(Lifecycle.State.STARTED) {
                navigator.collect {
                    when (it) {
                        // Back from the view model and the Exit action both leave the flow through
                        // the injected navigator.
                        Navigator.Back -> this@DoctrinFlowFragment.navigator.exit(this@DoctrinFlowFragment)
                        is Navigator.NavigateTo -> {
                            when (val action = it.action) {
                                DoctrinFlowNavigationAction.Exit -> this@DoctrinFlowFragment.navigator.exit(this@DoctrinFlowFragment)
                                DoctrinFlowNavigationAction.ShowMissingExternalStoragePermission -> {
                                    Snackbar.make(
                                        view,
                                        R.string.doctrin_missing_external_storage_permission,
                                        Snackbar.LENGTH_LONG
                                    ).setAction(R.string.doctrin_go_to_settings) {
                                        requireActivity().showAppSettings()
                                    }.show()
                                }
                                DoctrinFlowNavigationAction.RequestExternalWritePermission -> {
                                    externalWritePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                }
                                // Stops the current page load without changing the view state.
                                DoctrinFlowNavigationAction.CancelLoad -> binding.webView.stopLoading()
                                is DoctrinFlowNavigationAction.LoadUrl -> binding.webView.loadUrl(
                                    action.url
                                )
                                is DoctrinFlowNavigationAction.OpenVideoCall -> {
                                    // If the fragment is not resumed when this action arrives, the
                                    // video call is not opened and the action is dropped.
                                    if (isResumed) {
                                        requireContext().run {
                                            if (hasDoctrinPermissions()) {
                                                this@DoctrinFlowFragment.navigator.toVideoCall(
                                                    this@DoctrinFlowFragment,
                                                    action.videoId
                                                )
                                            } else {
                                                // When the permission screen reports both granted,
                                                // the same videoId is opened through the callback.
                                                this@DoctrinFlowFragment.navigator.toDoctrinPermissions(
                                                    this@DoctrinFlowFragment
                                                ) { permitted ->
                                                    if (permitted) this@DoctrinFlowFragment.navigator.toVideoCall(
                                                        this@DoctrinFlowFragment,
                                                        action.videoId
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                                is DoctrinFlowNavigationAction.StartDownload -> {
                                    startDownload(
                                        basicAuth = action.basicAuth,
                                        url = action.url
                                    )
                                }
                                else -> { /* no-op */ }
                            }
                        }
                        else -> { /* no-op */ }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If a binding already exists, its root is returned as is, so the WebView keeps its page
        // and none of the setup below runs again.
        if (_binding != null) {
            return binding.root
        }
        _binding = FragmentDoctrinFlowBinding.inflate(layoutInflater)
        val viewState = viewModel.viewState.value
        // With no basic auth a plain DoctrinWebViewClient is used; otherwise the client also gets
        // the username, password and state host. Both forward the intents they produce to the
        // activity.
        val webViewClient = when (viewState.basicAuth) {
            null -> DoctrinWebViewClient(
                viewModel.getFlowWhitelistedLinks(),
                errorReporting
            ) { requireActivity().startActivity(it) }
            else -> BasicAuthWebViewClient(
                viewModel.getFlowWhitelistedLinks(),
                errorReporting,
                viewState.basicAuth.username,
                viewState.basicAuth.password,
                viewState.host,
            ) { requireActivity().startActivity(it) }
        }

        // The grant result is not handled here; it goes back to the view model as
        // WriteExternalPermissionResult.
        externalWritePermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            viewModel.postViewAction(DoctrinFlowViewAction.WriteExternalPermissionResult(isGranted))
        }
        // The listener captures basicAuth as it was when the view was created, so later state
        // changes do not reach it.
        setupDownloadListener(viewState.basicAuth)

        binding.webView.setup(
            client = webViewClient,
            chrome = chromeClient,
            callback = object : NativeCallback {
                override fun onLogout() = viewModel.postViewAction(DoctrinFlowViewAction.Logout)
                override fun onStartVideoCall(videoId: String) =
                    viewModel.postViewAction(DoctrinFlowViewAction.OpenVideoCall(videoId))

                override fun onHideSpinner() =
                    viewModel.postViewAction(DoctrinFlowViewAction.LoadCompleted)

                override fun onError() =
                    viewModel.postViewAction(DoctrinFlowViewAction.OnWebViewError)
            }
        )

        // Status bar insets are applied to the top. The bottom is left as is.
        binding.root.addStatusBarInsetsToPadding(statusBar = true)
        setupLogoutHandler()
        return binding.root
    }

    private fun setupDownloadListener(basicAuth: BasicAuth?) {
        // Only the URL is used; the user agent, content disposition, MIME type and length are
        // ignored.
        binding.webView.setDownloadListener { url, _, _, _, _ ->
            viewModel.postViewAction(
                DoctrinFlowViewAction.DownloadFile(
                    basicAuth = basicAuth,
                    url = url
                )
            )
        }
    }

    private fun startDownload(basicAuth: BasicAuth?, url: String) {
        val uri = Uri.parse(url)
        val downloadRequest = DownloadManager.Request(uri)
        val authHost = viewModel.viewState.value.host
        basicAuth?.takeIf { uri.host.equals(authHost, ignoreCase = true) }?.apply {
            downloadRequest.addRequestHeader(
                "Authorization",
                asHeader()
            )
        }
        // Cookies from the WebView store are passed on, so the download runs in the same session
        // as the page.
        val cookies = CookieManager.getInstance().getCookie(url)
        cookies?.apply { downloadRequest.addRequestHeader("Cookie", this) }
        // The last path segment is used as the name, so ".../docs/report.pdf" becomes
        // "report.pdf". URLUtil guesses a name only when the path has no segments.
        val fileName = uri.pathSegments.lastOrNull() ?: URLUtil.guessFileName(url, null, null)
        downloadRequest.run {
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file is saved to the shared public Downloads folder under that name.
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        }
        val downloadManager =
            requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?

        Toast.makeText(
            requireContext(),
            getString(R.string.web_download_file, fileName),
            Toast.LENGTH_SHORT
        ).show()

        // The toast above is shown even when the download service is null and nothing is enqueued.
        downloadManager?.apply { enqueue(downloadRequest) }
    }

    private fun setupLogoutHandler() {
        // Tied to the view, so each view's collector ends with it. Any false emission of isLoggedIn
        // exits the flow.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isLoggedIn().filter { it.not() }.collect {
                navigator.exit(this@DoctrinFlowFragment)
            }
        }
    }

    private fun WebView.setup(
        client: WebViewClient,
        chrome: WebChromeClient,
        callback: NativeCallback
    ) {
        // JavaScript must be on for the page to call the bridge object that is registered below
        // under the name "ReactNativeWebView".
        settings.setJavaScriptEnabled(true)
        webViewClient = client
        webChromeClient = chrome

        // Make the fragment communicate with the JS
        addJavascriptInterface(
            JSBridge(
                Handler(Looper.getMainLooper()),
                callback,
                errorReporting
            ),
            "ReactNativeWebView"
        )
    }
}

/**
 * The WebView is shown only when the state is neither loading nor in error. For example,
 * loading=false with an error that has an openInBrowserUrl hides the WebView and shows the error
 * panel with its browser button.
 */
private fun FragmentDoctrinFlowBinding.render(state: ViewState) {
    val canLoad = !state.loading && state.error == null
    webView.isVisible = canLoad
    error.root.isVisible = state.error != null
    error.openInBrowser.run {
        isVisible = state.error?.openInBrowserUrl != null
        // The click handler is set only while an error exists. After the error clears, the old
        // handler stays on the button, but the button is hidden.
        state.error?.let { error ->
            text = context.getString(R.string.doctrin_login_error_action)
            // The URL is opened with ACTION_VIEW through the hosting activity. If no activity is
            // found, nothing happens.
            setOnClickListener {
                Intent(Intent.ACTION_VIEW, Uri.parse(error.openInBrowserUrl)).also { intent ->
                    context.findActivityOrNull()?.startActivity(intent)
                }
            }
        }
    }
    // The spinner follows the loading flag alone, so it can show together with the error panel.
    if (state.loading) {
        progress.show()
    } else {
        progress.hide()
    }
}

private fun FragmentDoctrinFlowBinding.setup(viewModel: DoctrinFlowViewModel) {
    // Retry asks the view model to load the clinic URI again.
    error.retry.setOnClickListener {
        viewModel.postViewAction(DoctrinFlowViewAction.LoadClinicUri)
    }
    // The infix `and` binds tighter than `!=`, so this is true only when the FLAG_DEBUGGABLE bit
    // is set in the app flags.
    val debuggable = 0 != root.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    // WebView debugging is enabled only when the state asks for it and the build is debuggable.
    if (viewModel.viewState.value.showDebug && debuggable) {
        WebView.setWebContentsDebuggingEnabled(true)
    }
    // A WebView that has not loaded anything has a null url, so the clinic URI is requested only
    // on the first setup and not when the view is recreated with a page already loaded.
    if (webView.url == null) {
        viewModel.postViewAction(DoctrinFlowViewAction.LoadClinicUri)
    }
}
