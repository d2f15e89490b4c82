/*
 * Context helpers that hand an email, a phone number, a web address or a map location to another
 * app, plus permission checks and a jump to this app's settings screen. The email, URL and map
 * helpers catch ActivityNotFoundException. On that failure they copy the target text to the
 * clipboard through copyToClipboard and show a one-button alert dialog. Dialing instead decides
 * before launching and asks the user to confirm.
 */
package se.tortetia.ui.extension

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.melsanor.apputils.common.intent.canStartIntent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.tortetia.ui.R

fun Context.showNotImplemented() {
    Toast.makeText(this, "Not implemented", Toast.LENGTH_SHORT).show()
}

/**
 * EXTRA_EMAIL expects an array, so the single recipient is wrapped. Null subject or body are put
 * in as extras unchanged. On failure only the recipient address is copied.
 */
fun Context.startEmail(recipient: String, subject: String? = null, body: String? = null) {
    val intent = Intent(Intent.ACTION_SENDTO)
    // With ACTION_SENDTO, the mailto scheme narrows the handlers to email apps.
    intent.data = Uri.parse("mailto:");
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, body)
    try {
        startActivity(intent)
    } catch (exception: ActivityNotFoundException) {
        copyToClipboard(recipient, "Email")
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.general_email_activity_not_found_title))
            .setMessage(getString(R.string.general_email_activity_not_found_message))
            .setNeutralButton(getString(R.string.ok)) { _, _ -> }
            .show()
    }
}

fun Context.startPhoneCall(number: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
    // The result picks the branch up front, so this path needs no try/catch around startActivity.
    val isIntentSafe = packageManager.canStartIntent(intent)
    if (isIntentSafe) {
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.general_call_action_title, number))
            .setPositiveButton(R.string.call) { dialog, _ -> startActivity(intent).also { dialog.cancel() } }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    } else {
        copyToClipboard(number, "Telefonnummer")
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.general_call_activity_not_found_title))
            .setMessage(getString(R.string.general_call_activity_not_found_message))
            .setNeutralButton(getString(R.string.ok)) { _, _ -> }
            .show()
    }
}

/**
 * Any URL string is parsed and viewed as given, with no check of its scheme. On failure the raw
 * url string is what gets copied.
 */
fun Context.openUrl(url: String) {
    val intent = Intent().apply {
        action = Intent.ACTION_VIEW;
        data = Uri.parse(url)
    }
    try {
        startActivity(intent)
    } catch (exception: ActivityNotFoundException) {
        copyToClipboard(url, "Webadress")
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.general_url_activity_not_found_title))
            .setMessage(getString(R.string.general_url_activity_not_found_message))
            .setNeutralButton(getString(R.string.ok)) { _, _ -> }
            .show()
    }
}

fun Context.openLocationInGoogleMaps(lat: Double, longitude: Double, query: String) {
    // Create a Uri from an intent string. Use the result to create an Intent. A '+' stands for a
    // space in the query and stays; other reserved characters, such as '#' and '&', are encoded.
    val gmmIntentUri = Uri.parse("geo:$lat,$longitude?q=${Uri.encode(query, "+")}")

    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Pinning the package means that if the Maps app is missing, startActivity throws. The
        // fallback then copies the query text, not the coordinates.
        setPackage("com.google.android.apps.maps")
    }
    try {
        startActivity(mapIntent)
    } catch (exception: ActivityNotFoundException) {
        copyToClipboard(query, "Adress")
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.general_maps_activity_not_found_title))
            .setMessage(getString(R.string.general_maps_activity_not_found_message))
            .setNeutralButton(getString(R.string.ok)) { _, _ -> }
            .show()
    }
}

/**
 * Replaces whatever the primary clip was. The label describes the clip and is not part of the
 * copied text.
 */
private fun Context.copyToClipboard(content: String, label: String) {
    val clipboardManager: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, content)
    clipboardManager.setPrimaryClip(clip)
}

/**
 * Returns true only for PERMISSION_GRANTED, so any denied result yields false.
 */
fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

fun Context.hasCameraPermission(): Boolean {
    return hasPermission(Manifest.permission.CAMERA)
}

fun Context.hasDoctrinPermissions(): Boolean {
    // Needs both camera and audio recording. Because && short-circuits, the audio check is skipped
    // when the camera is denied.
    return hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.RECORD_AUDIO)
}

/**
 * The package URI points the system details screen at this app. Unlike the other launchers here,
 * the startActivity call has no catch, so an ActivityNotFoundException reaches the caller.
 */
fun Context.showAppSettings() {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.parse("package:${packageName}")
    }
    startActivity(intent)
}
