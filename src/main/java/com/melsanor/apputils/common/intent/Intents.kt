@file:JvmName("Intents")

package com.melsanor.apputils.common.intent

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.melsanor.apputils.common.ui.tryOpen

/**
 * Adds the flag Intent.FLAG_ACTIVITY_NEW_TASK to this [Intent].
 * This will allow it to be started using a non-activity Context.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Intent.openInNewTask(): Intent {
    // Without this flag, starting from a non-activity Context fails.
    return addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

/**
 * Creates an [Intent] that opens the specified PDF.
 *
 * @param pdfUri the Uri of the PDF file
 */
@Suppress("NOTHING_TO_INLINE")
@Deprecated("Use ViewPdfActivityResultContract", ReplaceWith("ViewPdfActivityResultContract.createIntent(context, pdfUri)", "com.melsanor.apputils.activity.contract.ViewPdfActivityResultContract"))
inline fun createViewPdfIntent(pdfUri: Uri): Intent {
    // The read grant lets the viewer open a content Uri it could not otherwise read. NO_HISTORY
    // keeps the viewer off the back stack once the user leaves it.
    return Intent(Intent.ACTION_VIEW)
        .setDataAndType(pdfUri, "application/pdf")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
}

/**
 * Creates an Intent that opens your app's page in the Play Store
 */
@Suppress("NOTHING_TO_INLINE")
@Deprecated(
    message = "This is no longer the recommended way to open apps in playstore, replace with ViewPlayStorePageActivityResultContract",
    replaceWith = ReplaceWith(
        "ViewPlayStorePageActivityResultContract.withCurrentApplicationId().createIntent(context)",
        "com.melsanor.apputils.activity.contract.ViewPlayStorePageActivityResultContract",
        "com.melsanor.apputils.activity.contract.withCurrentApplicationId",
        "com.melsanor.apputils.activity.contract.createIntent"
    )
)

inline fun createOpenPlayStoreIntent(context: Context): Intent {
    return createOpenPlayStoreWebIntent(context)
}

@Suppress("NOTHING_TO_INLINE")
@Deprecated(
    message = "Replace with ViewPlayStorePageActivityResultContract",
    replaceWith = ReplaceWith(
        "ViewPlayStorePageActivityResultContract.withCurrentApplicationId().createIntent(context)",
        "com.melsanor.apputils.activity.contract.ViewPlayStorePageActivityResultContract",
        "com.melsanor.apputils.activity.contract.withCurrentApplicationId",
        "com.melsanor.apputils.activity.contract.createIntent"
    )
)

inline fun createOpenPlayStoreWebIntent(context: Context): Intent {
    // Uses this app's own package name as the application id.
    return createOpenPlayStoreWebIntent(context.packageName)
}

/**
 * Creates an Intent that opens the Play Store web page of [applicationId] in the Play Store app,
 * started in a new task.
 */
@Suppress("NOTHING_TO_INLINE")
@Deprecated(
    message = "Replace with ViewPlayStorePageActivityResultContract",
    replaceWith = ReplaceWith(
        "ViewPlayStorePageActivityResultContract.createIntent(context, applicationId)",
        "com.melsanor.apputils.activity.contract.ViewPlayStorePageActivityResultContract"
    )
)

inline fun createOpenPlayStoreWebIntent(applicationId: String): Intent {
    // applicationId is inserted as is, with no URL encoding.
    val url = "https://play.google.com/store/apps/details?id=$applicationId"
    // setPackage limits resolution to the Play Store app, so without it installed no activity
    // matches.
    return Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .setPackage("com.android.vending")
        .openInNewTask()
}

@Suppress("NOTHING_TO_INLINE")
@Deprecated(
    message = "This is no longer the recommended way to open apps in playstore, replace with ViewPlayStorePageActivityResultContract",
    replaceWith = ReplaceWith(
        "ViewPlayStorePageActivityResultContract.createIntent(context, applicationId)",
        "com.melsanor.apputils.activity.contract.ViewPlayStorePageActivityResultContract"
    )
)

inline fun createOpenPlayStoreIntent(applicationId: String): Intent {
    // The market scheme is handled by any store app, since no package is set.
    val uri = "market://details?id=$applicationId"
    return Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        .openInNewTask()
}

/**
 * Tries to open your app's page in the Play Store.
 */
@Deprecated(
    message = "Use the ViewPlayStorePageActivityResultContract instead",
    replaceWith = ReplaceWith(
        "context.startActivity(ViewPlayStorePageActivityResultContract.withCurrentApplicationId())",
        "com.melsanor.apputils.activity.contract.startActivity",
        "com.melsanor.apputils.activity.contract.ViewPlayStorePageActivityResultContract",
        "com.melsanor.apputils.activity.contract.withCurrentApplicationId"
    )
)

/**
 * Returns the result of Contexts.tryOpen for the web intent.
 */
fun openAppInPlayStore(context: Context): Boolean {
    return context.tryOpen(
        intent = createOpenPlayStoreWebIntent(context)
    )
}

@Deprecated(
    message = "Use the ViewPlayStorePageActivityResultContract instead",
    replaceWith = ReplaceWith(
        "context.startActivity(ViewPlayStorePageActivityResultContract, applicationId)",
        "com.melsanor.apputils.activity.contract.startActivity",
        "com.melsanor.apputils.activity.contract.ViewPlayStorePageActivityResultContract"
    )
)

fun openAppInPlayStore(context: Context, applicationId: String): Boolean {
    return context.tryOpen(
        intent = createOpenPlayStoreWebIntent(applicationId)
    )
}

/**
 * Returns an Intent that opens the specified emails in the default email client.
 */
@Suppress("NOTHING_TO_INLINE")
@Deprecated(
    message = "Use EmailActivityResultContract",
    replaceWith = ReplaceWith(
        "EmailActivityResultContract.createIntent(context, EmailActivityResultContract.Arguments(to = listOf(*emails)))",
        "com.melsanor.apputils.activity.contract.EmailActivityResultContract"
    )
)
inline fun createSendEmailIntent(vararg emails: String): Intent {
    val joinedEmails = emails.joinToString(",")
    // fromParts encodes the joined text as the opaque part of the mailto Uri.
    val data = Uri.fromParts("mailto", joinedEmails, null)
    // ACTION_SENDTO with a mailto Uri resolves only to apps that handle mailto.
    return Intent(Intent.ACTION_SENDTO, data)
}

/**
 * Attempts to open a file from the download manager using [Intent.ACTION_VIEW].
 *
 * @param context the context to query the system service
 * @param downloadId the id of the file in the download manager
 */
@Deprecated("DownloadManager is semi deprecated and new code should use WorkManager instead. Copy this to your project if needed.")
fun openFileFromDownloadManager(context: Context, downloadId: Long) {
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    // The mime type can be null; setDataAndType then leaves the type unset.
    val mimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId)
    val fileUri = downloadManager.getUriForDownloadedFile(downloadId)

    // The Uri is null when the download is unknown or not successful, and then nothing is opened.
    if (fileUri != null) {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(fileUri, mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.tryOpen(intent)
    }
}

/**
 * Create an [Intent] to insert a new event into the user's calendar.
 * You can use Intent extras to specify various event metadata.
 *
 * See:
 * - [Inserting an Event Using an Intent](https://developer.android.com/guide/topics/providers/calendar-provider#intent-insert)
 * - [CalendarContract.EXTRA_EVENT_ALL_DAY](https://developer.android.com/reference/android/provider/CalendarContract#EXTRA_EVENT_ALL_DAY)
 * - [CalendarContract.EXTRA_EVENT_BEGIN_TIME](https://developer.android.com/reference/android/provider/CalendarContract#EXTRA_EVENT_BEGIN_TIME)
 * - [CalendarContract.EXTRA_EVENT_END_TIME](https://developer.android.com/reference/android/provider/CalendarContract#EXTRA_EVENT_END_TIME)
 * - [Events.ACCESS_LEVEL](https://developer.android.com/reference/android/provider/CalendarContract.Events#ACCESS_LEVEL)
 * - [Events.AVAILABILITY](https://developer.android.com/reference/android/provider/CalendarContract.Events#AVAILABILITY)
 * - [Events.DESCRIPTION](https://developer.android.com/reference/android/provider/CalendarContract.Events#DESCRIPTION)
 * - [Events.GUESTS_CAN_MODIFY](https://developer.android.com/reference/android/provider/CalendarContract.Events#GUESTS_CAN_MODIFY)
 * - [Events.TITLE](https://developer.android.com/reference/android/provider/CalendarContract.Events#TITLE)
 */
@Suppress("NOTHING_TO_INLINE")
@Deprecated("Use InsertIntoCalendarActivityResultContract", ReplaceWith("InsertIntoCalendarActivityResultContract.createIntent(context, InsertIntoCalendarActivityResultContract.Arguments())", "com.melsanor.apputils.activity.contract.InsertIntoCalendarActivityResultContract"))
inline fun createInsertIntoCalendarIntent(): Intent {
    // The item type of a single calendar event, which calendar apps match for inserts.
    return Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
}

/**
 * With no actions the filter has none, so it matches no broadcast.
 */
inline fun createIntentFilter(vararg actions: String): IntentFilter = IntentFilter().apply {
    actions.forEach { action ->
        addAction(action)
    }
}
