package se.tortetia.ptj24.main

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import se.tortetia.domain.ClinicType
import se.tortetia.ptj24.R
import java.io.Serializable

/**
 * These lists overlap: each video call destination also appears in darkNavBarDestinations,
 * noTabBarDestinations and fullscreenNavigationDestinations.
 */
internal val primaryDarkStatusBarDestinations = listOf(
    R.id.dest_more_settings,
    R.id.dest_clinics_home,
    R.id.dest_more_developer_settings,
)

internal val darkNavBarDestinations = listOf(
    R.id.dest_clinics_video_call,
    R.id.dest_specialist_video_call,
    R.id.dest_clinics_onboarding,
    R.id.dest_more_onboarding,
)

internal val noTabBarDestinations = listOf(
    R.id.dest_specialist_doctrin_permissions,
    R.id.dest_clinics_doctrin_permissions,
    R.id.dest_clinics_onboarding,
    R.id.dest_more_onboarding,
    R.id.dest_clinics_video_call,
    R.id.dest_specialist_video_call,
    R.id.dest_web,
)

internal val fullscreenNavigationDestinations = listOf(
    R.id.dest_clinics_video_call,
    R.id.dest_specialist_video_call,
)

internal fun ClinicType.toArgs() = Bundle().apply {
    // Stored under the key "type". The cast throws ClassCastException if a ClinicType value is not
    // Serializable.
    putSerializable("type", this@toArgs as Serializable)
}

fun AppCompatActivity.setStatusBarColor(color: Int) {
    window.apply {
        statusBarColor = color
    }
}

fun AppCompatActivity.hideSystemNavigationBars() {
    // If no controller is available, the bars are left unchanged.
    val windowInsetsController =
        WindowCompat.getInsetsController(window, window.decorView) ?: return
    // Configure the behavior of the hidden system bars
    windowInsetsController.systemBarsBehavior =
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    // Hide the navigation bar
    windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
}

fun AppCompatActivity.showSystemNavigationBars() {
    val windowInsetsController =
        WindowCompat.getInsetsController(window, window.decorView) ?: return
    // Show the navigation bar
    windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
}

internal fun AppCompatActivity.setLightNavigationBar(windowLightNavigationBar: Boolean) {
    // The activity's layout must contain R.id.nav_host_fragment, since the controller is built on
    // that view.
    WindowInsetsControllerCompat(window, findViewById(R.id.nav_host_fragment)).run {
        isAppearanceLightNavigationBars = windowLightNavigationBar
    }
}

internal fun AppCompatActivity.setLightStatusBar(windowLightStatusBar: Boolean) {
    // Only applies above API 28 (P). On P and older, the status bar appearance is left unchanged.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        WindowInsetsControllerCompat(window, findViewById(R.id.nav_host_fragment)).run {
            isAppearanceLightStatusBars = windowLightStatusBar
        }
    }
}
