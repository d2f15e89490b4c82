/*
 * Shows a confirmation dialog before ending a video call; only the positive button runs the given
 * callback, while the negative button just dismisses the dialog.
 */
package se.tortetia.vonage

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun showExitVideoCallConfirmationDialog(context: Context, onPositiveButtonClicked: () -> Unit) {
    MaterialAlertDialogBuilder(context)
            .setMessage(context.getString(R.string.end_call_confirmation))
            .setPositiveButton(context.getString(R.string.yes)) { _, _ -> onPositiveButtonClicked() }
            .setNegativeButton(context.getString(R.string.return_to_call)) { _, _ -> }
            .show()
}
