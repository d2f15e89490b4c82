/*
 * Shows a dialog that tells the user the app is retired, with content supplied by the view model.
 * onCreateDialog first builds it with loading placeholders and makes it non-cancelable. Once the
 * fragment is started, the collector in init fills in the title, message and buttons from each
 * emitted value. A null value ends the flow through the navigator. The retirementOptional flag
 * decides whether the user can dismiss the dialog, and the positive button either opens the link,
 * preferring the Play Store app, or just closes the dialog.
 */
package se.tortetia.appretirement

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.melsanor.apputils.common.intent.canStartIntent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AppRetirementDialogFragment : Hilt_AppRetirementDialogFragment() {
    @Inject internal lateinit var navigator: AppRetirementNavigator

    private val viewModel: AppRetirementViewModel by viewModels()

    init {
        // Collection waits until the fragment is started, when the dialog built in onCreateDialog
        // exists, so requireDialog and getButton have something to act on.
        lifecycleScope.launchWhenStarted {
            viewModel.retirementData.collect { retirementData ->
                if (retirementData == null) {
                    // Null means there is nothing to show, so the dialog is closed before any
                    // content is applied.
                    complete()
                    return@collect
                } else {
                    val dialog = requireDialog() as AlertDialog
                    val optional = retirementData.retirementOptional
                    with(dialog) {
                        setTitle(retirementData.title)
                        setMessage(retirementData.description)

                        getButton(DialogInterface.BUTTON_POSITIVE).apply {
                            text = retirementData.buttonText
                            val link = retirementData.buttonLink
                            // Setting the listener on the button itself replaces the dialog's own
                            // click handling, so a click does not dismiss the dialog; a mandatory
                            // dialog stays up after the link opens.
                            setOnClickListener {
                                when {
                                    link != null -> navigateToLink(link)
                                    optional -> complete() // Allow user to press to close dialog
                                    else -> Unit
                                }
                            }
                        }

                        getButton(DialogInterface.BUTTON_NEGATIVE).apply {
                            // A mandatory dialog hides the cancel button, so the only way forward
                            // is the link.
                            visibility = if (optional) View.VISIBLE else View.GONE
                        }

                        // onStart sets both values to false; these lines run after it and allow an
                        // optional dialog to be dismissed.
                        setCancelable(optional)
                        setCanceledOnTouchOutside(optional)
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The placeholders stay until data arrives; the null positive listener is replaced later
        // by the collector.
        return MaterialAlertDialogBuilder(requireContext(), R.style.PtjAlertDialog)
            .setTitle(R.string.loading)
            .setMessage("")
            .setPositiveButton(R.string.loading, null)
            .setNegativeButton(R.string.cancel) { _, _ ->
                complete()
            }
            .setCancelable(false)
            .create()
    }

    override fun onStart() {
        super.onStart()

        with(requireDialog()) {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun navigateToLink(url: String) {
        // Only URLs containing play.google.com get an intent pinned to the store app's package.
        val playStoreIntent: Intent? = if (url.contains("play.google.com")) {
            Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(url)
                setPackage("com.android.vending")
            }
        } else null

        val viewIntent: Intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }

        // A URL without play.google.com, or a store app that can't handle it, falls back to the
        // generic view intent.
        if (playStoreIntent != null && requireContext().packageManager.canStartIntent(playStoreIntent)) {
            startActivity(playStoreIntent)
        } else {
            startActivity(viewIntent)
        }
    }

    /**
     * Dismissal and cancellation all end here, so the navigator handles closing the dialog.
     */
    private fun complete() {
        navigator.complete(this)
    }
}
