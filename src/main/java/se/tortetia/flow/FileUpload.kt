package se.tortetia.flow

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher

/**
 * One file choice for the page: asks for the camera through requestCamera, then launches the
 * system chooser for the types the page accepts, with "take a photo" among its choices when the
 * camera may be used. The page always gets an answer, null when nothing was chosen.
 */
class FileUpload(
    private val launcher: ActivityResultLauncher<Intent>,
    private val context: Context,
    private val requestCamera: ((Boolean) -> Unit) -> Unit,
) {
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Where the camera writes its photo; null when the camera is not offered.
     */
    private var photoUri: Uri? = null

    fun openFileChooser(filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams) {
        this.filePathCallback = filePathCallback
        requestCamera { cameraGranted ->
            val chooser = Intent.createChooser(fileChooserParams.createIntent(), fileChooserParams.title)
            photoUri = if (cameraGranted) createPhotoUri() else null
            photoUri?.let { uri ->
                val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
            }
            try {
                launcher.launch(chooser)
            } catch (e: ActivityNotFoundException) {
                onResult(ActivityResult(Activity.RESULT_CANCELED, null))
            }
        }
    }

    fun onResult(result: ActivityResult) {
        val chosen = result.data?.uris().orEmpty()
        val photo = photoUri
        val uris = when {
            result.resultCode != Activity.RESULT_OK -> null
            chosen.isNotEmpty() -> chosen.toTypedArray()
            photo != null -> arrayOf(photo)
            else -> null
        }
        // The empty entry made for the camera is removed when no photo was taken.
        if (photo != null && uris?.contains(photo) != true) {
            context.contentResolver.delete(photo, null, null)
        }
        photoUri = null
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }

    private fun Intent.uris(): List<Uri> =
        clipData?.let { clip -> (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri } }
            ?: listOfNotNull(data)

    private fun createPhotoUri(): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "photo_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        return runCatching {
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }.getOrNull()
    }
}
