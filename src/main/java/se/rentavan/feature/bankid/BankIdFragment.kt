/*
 * Shows the BankID sign-in as a dialog whose content is a Compose screen, then listens to the view
 * model's navigator flow. A Back event closes the dialog. A BankID event opens the BankID app
 * through an autostart link, and switches the screen to QR-code sign-in if that launch throws.
 * ShowDoctrin reports success to the parent fragment manager and closes the dialog.
 */
package se.rentavan.feature.bankid

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import se.rentavan.feature.bankid.event.BankIdNavigationEvent
import se.tortetia.analytics.ErrorReporting
import se.tortetia.ui.Navigator
import se.tortetia.ui.compose.theme.PtjTheme
import unnamed.BankIdScreen

@AndroidEntryPoint
class BankIdFragment : Hilt_BankIdFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException when the fragment is not attached to an activity.
        val context = activity ?: error("Activity cannot be null")

        return Dialog(context).apply {
            // A transparent window background lets the Compose screen draw its own surface.
            window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            val composeView = ComposeView(requireContext()).apply {
                setContent {
                    PtjTheme {
                        // The trailing lambda is the screen's close callback, and it dismisses
                        // this dialog.
                        BankIdScreen(viewModel, viewModel::postViewAction) {
                            this@BankIdFragment.dismiss()
                        }
                    }
                }
            }
            setContentView(composeView)
            // Collection runs in the fragment's lifecycleScope, so it is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch {
                viewModel.navigator.collect { navigator ->
                    if (navigator is Navigator.Back) {
                        this@BankIdFragment.dismiss()
                    } else if (navigator is Navigator.NavigateTo<*>) {
                        when (val event = navigator.action) {
                            is BankIdNavigationEvent.BankId -> openBankId(event.autostartToken) {
                                // Runs only if starting the BankID app throws, so the user can
                                // scan event.qrData instead.
                                viewModel.forceQrCodeAuthentication(event.qrData)
                            }

                            BankIdNavigationEvent.ShowDoctrin -> navigateToDoctrin()
                        }
                    }
                }
            }
            // Tapping outside the dialog does not close it.
            setCanceledOnTouchOutside(false)
        }
    }

    @Inject
    lateinit var errorReporting: ErrorReporting

    private val viewModel: BankIdViewModel by viewModels()

    private fun navigateToDoctrin() {
        // A parent listening on "dialog_bankid" receives "dialog_bankid_success" = true.
        parentFragmentManager.setFragmentResult(
            "dialog_bankid",
            Bundle().apply { putBoolean("dialog_bankid_success", true) }
        )
        // Dismisses even if state has already been saved, where dismiss() would throw.
        dismissAllowingStateLoss()
    }

    private fun openBankId(autostartToken: String, onFailed: () -> Unit) {
        errorReporting.log("Starting BankID app")
        val i = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("https://app.bankid.com/?autostarttoken=$autostartToken&redirect=null")
            // NEW_TASK is set because the activity is started from a Context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // Looks up whether an exported BankID activity handles the intent
        val availableApp = i.resolveActivityInfo(requireContext().packageManager, PackageManager.GET_META_DATA)
        val deviceHasBankId = availableApp?.exported == true && availableApp.name.contains("bankid")

        try {
            // Any exception from the launch, for example no app handling the link, is logged and
            // falls back to onFailed.
            requireContext().startActivity(i)
        } catch (e: Exception) {
            errorReporting.log(e, "Failed to start BankId, showing QR code")
            onFailed()
        }
    }
}
