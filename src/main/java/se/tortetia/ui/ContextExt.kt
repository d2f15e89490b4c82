package se.tortetia.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.widget.Toast

/**
 * Copies the value to the clipboard.
 */
fun Context.copyToClipBoard(value: String) {
    val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(value, value)
    clipboard.setPrimaryClip(clip)
    // Toast only up to Android 12L
    if (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2)) {
        Toast.makeText(this, R.string.settings_copy_toast, Toast.LENGTH_SHORT).show()
    }
}
