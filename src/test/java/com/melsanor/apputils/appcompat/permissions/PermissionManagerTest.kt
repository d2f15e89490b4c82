/*
 * Tests the preferences-backed permission manager. It answers results to listeners, persists asked
 * permissions, and decides whether to ask again. The request results are fed in directly, and the
 * Robolectric shadows are then set to match the real grant and rationale state.
 */
package com.melsanor.apputils.appcompat.permissions

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionManagerTest {

    @Test
    fun askedPermissionsAreRememberedAndListenersToldOfTheAnswers() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = PreferencesBackedPermissionManager(app)
        val answers = mutableListOf<String>()
        manager.addListener(object : PermissionManager.Listener {
            override fun onPermissionGranted(permission: String) { answers += "granted $permission" }
            override fun onPermissionDenied(permission: String) { answers += "denied $permission" }
        })
        // CAMERA has been neither asked for nor granted, so asking is expected.
        assertTrue(manager.shouldAskForPermission(activity, CAMERA))

        // Permissions and results pair up by index: CAMERA is granted and RECORD_AUDIO is denied.
        // The listener is called once per entry, in array order.
        manager.onRequestPermissionsResult(arrayOf(CAMERA, RECORD_AUDIO), intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        // The shadow grant makes the system state agree with the answer recorded above.
        shadowOf(app).grantPermissions(CAMERA)

        assertEquals(listOf("granted $CAMERA", "denied $RECORD_AUDIO"), answers)
        // A fresh instance sees both permissions, so they are kept in preferences rather than only
        // in this object's memory.
        assertEquals(setOf(CAMERA, RECORD_AUDIO), PreferencesBackedPermissionManager(app).askedPermissions)
        assertFalse(manager.shouldAskForPermission(activity, CAMERA))
        // RECORD_AUDIO was asked for and denied, and no rationale is requested yet, so it cannot
        // be asked again.
        assertFalse(manager.canAskForPermission(activity, RECORD_AUDIO))
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true)
        // Once the system reports that a rationale should be shown, asking for RECORD_AUDIO is
        // allowed again.
        assertTrue(manager.shouldAskForPermission(activity, RECORD_AUDIO))
    }
}
