/*
 * Connects a WebView's file-chooser and permission requests to activity-result launchers.
 * onShowFileChooser creates a FileUpload, which can ask for the camera permission through
 * permissionLauncher. The hosting component must forward launcher results to onActivityResult and
 * permission results to onPermissionResult. Each of these passes the result on once and then
 * clears its pending handler. Web permission requests are granted with every resource they ask
 * for, always on the main thread.
 */
package se.tortetia.flow

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.melsanor.apputils.common.concurrent.ThreadUtils
import com.melsanor.apputils.common.concurrent.isOnMainThread

class DoctrinFlowChromeClient(
	private val launcher: ActivityResultLauncher<Intent>,
	private val permissionLauncher: ActivityResultLauncher<String>,
) : WebChromeClient() {
	private var fileUpload: FileUpload? = null
	private var onPermissionResult: ((Boolean) -> Unit)? = null

	override fun onShowFileChooser(
		webView: WebView,
		filePathCallback: ValueCallback<Array<Uri>>,
		fileChooserParams: FileChooserParams,
	): Boolean {
		// Each chooser request replaces any upload still pending.
		fileUpload = FileUpload(launcher, webView.context) { resultHandler ->
			permissionLauncher.launch(Manifest.permission.CAMERA)
			onPermissionResult = resultHandler
		}
		fileUpload!!.openFileChooser(filePathCallback, fileChooserParams)
		// Returning true tells the WebView that the app handles this chooser request.
		return true
	}

	override fun onPermissionRequest(request: PermissionRequest?) {
		if (isOnMainThread()) {
			request?.grant(request.resources)
		} else {
			// A zero delay just moves the grant onto the main thread.
			ThreadUtils.implementation.postDelayedOnMainThread(Runnable {
				request?.grant(request.resources)
			}, 0L)
		}
	}

	fun onActivityResult(result: ActivityResult) {
		fileUpload?.onResult(result)
		// Clearing keeps a later result from reaching an upload that is already finished.
		fileUpload = null
	}

	fun onPermissionResult(granted: Boolean) {
		onPermissionResult?.invoke(granted)
		onPermissionResult = null
	}
}
