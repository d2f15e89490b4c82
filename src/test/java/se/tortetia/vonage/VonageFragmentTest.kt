package se.tortetia.vonage

import android.Manifest
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import se.tortetia.ptj24.GraphClinicDirections
import se.tortetia.ptj24.main.MainActivity
import se.tortetia.vonage.databinding.FragmentVonageBinding
import se.tortetia.ptj24.R as AppR

@RunWith(RobolectricTestRunner::class)
class VonageFragmentTest {
    private fun settle() = repeat(10) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theCallOpensFullScreenFromTheClinicGraphAndLeavesWhenNoOneIsLoggedIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val tabBar = activity.findViewById<BottomNavigationView>(AppR.id.tab_bar)
        tabBar.selectedItemId = AppR.id.specialist_item
        settle()
        val seen = mutableListOf<Pair<Int, Int>>()
        activity.navController.addOnDestinationChangedListener { _, destination, _ -> seen += destination.id to tabBar.visibility }
        seen.clear()

        activity.navController.navigate(GraphClinicDirections.actionToClinicsVideoCall("v1"))
        settle()

        // The call screen hides the tab bar; without a session it leaves again, and the screen may turn off.
        assertEquals(
            listOf(AppR.id.dest_clinics_video_call to View.GONE, AppR.id.dest_clinics_home to View.VISIBLE),
            seen,
        )
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun theOverlayTellsTheCallStateAndTheButtonsShowWhatIsOff() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), AppR.style.AppTheme_Light)
        val binding = FragmentVonageBinding.inflate(LayoutInflater.from(context))

        binding.render(ViewState(callState = CallState.Rejected))
        assertEquals(
            listOf(context.getString(R.string.vonage_call_rejected_title), context.getString(R.string.vonage_call_rejected_description)),
            listOf(binding.status.statusTitle.text, binding.status.statusSubtitle.text).map { it.toString() },
        )

        binding.render(ViewState(CallState.OnCall, publishAudio = false, hasStream = true, callDuration = "00:05"))
        assertEquals(View.GONE, binding.status.root.visibility)
        assertEquals("00:05", binding.duration.text.toString())
        assertEquals(View.VISIBLE, binding.publisherCard.visibility)
        assertEquals(
            listOf(R.drawable.microphone_off, R.drawable.camera_on),
            listOf(binding.buttonContainer.microphoneToggleButton, binding.buttonContainer.cameraToggleButton)
                .map { shadowOf(it.icon).createdFromResId },
        )
    }
}
