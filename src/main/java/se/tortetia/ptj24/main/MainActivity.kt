/*
 * Hosts the app's tab bar and navigation host. On a fresh start it sets up tab navigation, then
 * makes any forced first navigation to retirement or onboarding, and only after that replays the
 * launch deep link. A destination listener restyles the system bars and tab bar from the id lists
 * at the end of the file. Clinic deep links wait for the view model's clinic lists to contain the
 * linked clinic, select it, ask for BankID login when needed, and then open the Doctrin flow.
 */
package se.tortetia.ptj24.main

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.melsanor.apputils.common.ui.doOnApplyWindowInsets
import com.google.android.material.badge.BadgeDrawable
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import se.rentavan.feature.bankid.BankIdFragment
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.NavigationCallback
import se.tortetia.domain.ClinicType
import se.tortetia.domain.ClinicUri
import se.tortetia.ptj24.GraphClinicDirections
import se.tortetia.ptj24.R
import se.tortetia.ptj24.databinding.ActivityMainBinding
import se.tortetia.remoteconfig.AppRetirementType
import se.tortetia.ui.WindowSizeClass
import se.tortetia.ui.extension.keyboardHeight
import se.tortetia.ui.extension.navigationBarHeight
import se.tortetia.ui.extension.sizeClass
import se.tortetia.ui.extension.updatePadding
import utils.handleDeepLink
import utils.setupWithNavController

/**
 * Also serves as the NavigationCallback for fragments, exposing the current controller and a way
 * to switch to the dentist tab.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), NavigationCallback {

    private val viewModel: MainViewModel by viewModels()
    private val keycloakIdentityInactivityTtlInMinute by lazy { viewModel.keycloakIdentityInactivityTtlInMinute }
    private lateinit var binding: ActivityMainBinding

    @Inject
    internal lateinit var errorReporting: ErrorReporting

    /**
     * Looks up the host fragment on every access, so it always returns the controller of whatever
     * host currently holds nav_host_fragment; the cast throws if that fragment is missing or is
     * not a NavHostFragment.
     */
    private val controller: NavController
        get() {
            val hostFragment =
                supportFragmentManager
                    .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            return hostFragment.navController
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme and the portrait lock on compact widths are applied before super.onCreate so
        // the first layout already uses them.
        setTheme(R.style.AppTheme_Light)

        if (this.sizeClass.widthClass == WindowSizeClass.COMPACT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The content draws behind the system bars; the insets handler below pads the views
        // instead.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)

        // The "more" tab badge follows removalRequestExist for as long as the lifecycle scope
        // lives.
        viewModel.removalRequestExist.onEach { exist: Boolean ->
            val badgeDrawable: BadgeDrawable = binding.tabBar.getOrCreateBadge(R.id.more_item)
            badgeDrawable.isVisible = exist
        }.launchIn(lifecycleScope)

        // Insets are sent to the nav host explicitly and then consumed. The tab bar gets the
        // navigation bar height as bottom padding, and the keyboard guideline moves up by the
        // keyboard height.
        binding.root.doOnApplyWindowInsets { _, windowInsets, _ ->
            ViewCompat.dispatchApplyWindowInsets(binding.navHostFragment, windowInsets)
            binding.tabBar.updatePadding(bottom = windowInsets.navigationBarHeight)
            binding.keyboardGuideline.setGuidelineEnd(windowInsets.keyboardHeight)
            WindowInsetsCompat.CONSUMED
        }

        if (savedInstanceState == null) {
            errorReporting.log("Creating a new activity, no saved state.")
            // The link is taken off the launch intent while the tab hosts are created, since their
            // controllers would otherwise follow it on their own, past the retirement check.
            val launchIntent = intent?.let(::Intent)
            intent?.data = null
            setupTabBarWithNavController()
            launchIntent?.let {
                onNewIntent(it)
            }
        } else {
            // On restore, tab setup happens in onRestoreInstanceState, and the launch link is not
            // replayed.
            errorReporting.log("Created the activity from a saved state")
        }
    }

    /**
     * Called from both onCreate and onRestoreInstanceState, and it must finish before any deep
     * link is handled, because handling relies on the tab hosts existing.
     */
    private fun setupTabBarWithNavController() {
        val navigationBottom = binding.tabBar

        val backStackChanged = navigationBottom.setupWithNavController(
            supportFragmentManager,
            R.id.nav_host_fragment
        )

        // The status bar is transparent, with dark icons on the destinations listed in
        // primaryDarkStatusBarDestinations, whose top bars are light, and on fullscreen ones.
        // Fullscreen destinations also hide the system navigation bars.
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            val fullscreenDestination = fullscreenNavigationDestinations.contains(destination.id)

            // Takes false only for destinations in darkNavBarDestinations. Entering
            // dest_clinics_video_call, for example, gives a non-light navigation bar, a light
            // status bar (fullscreen), hidden navigation bars and a gone tab bar.
            this.setLightNavigationBar(!darkNavBarDestinations.contains(destination.id))
            this.setStatusBarColor(Color.TRANSPARENT)

            this.setLightStatusBar(
                destination.id in primaryDarkStatusBarDestinations || fullscreenDestination
            )

            when (fullscreenDestination) {
                true -> this.hideSystemNavigationBars()
                false -> this.showSystemNavigationBars()
            }

            binding.tabBar.visibility = when {
                noTabBarDestinations.contains(destination.id) -> View.GONE
                else -> View.VISIBLE
            }
        }

        controller.addOnDestinationChangedListener(listener)

        // Each controller emitted after a tab switch gets the same listener; removing it first
        // stops it being added twice when a controller comes back. Null emissions are skipped.
        lifecycleScope.launchWhenCreated {
            backStackChanged.collect {
                it?.removeOnDestinationChangedListener(listener)
                it?.addOnDestinationChangedListener(listener)
            }
        }

        // Runs after the listener is attached, so the forced destination is styled as well.
        doInitialNavigation()
    }

    /**
     * The order of checks matters. REQUIRED retirement beats onboarding, and OPTIONAL retirement
     * shows only once onboarding is done. For example, with OPTIONAL and no onboarding, onboarding
     * is shown, hasSeenAppRetirement stays false, and retirement appears on a later fresh start.
     * If no case matches, the tabs keep their start destinations.
     */
    private fun doInitialNavigation() {
        val appIsRetired = viewModel.appIsRetired

        when {
            appIsRetired == AppRetirementType.REQUIRED -> {
                binding.tabBar.selectedItemId = NavGraphItem.CLINICS.menuItemId
                viewModel.hasSeenAppRetirement = true
                controller.navigate(GraphClinicDirections.actionToRetirement())
            }

            !viewModel.isOnboarded() -> {
                binding.tabBar.selectedItemId = NavGraphItem.CLINICS.menuItemId
                controller.navigate(GraphClinicDirections.actionToOnboarding())
            }

            appIsRetired == AppRetirementType.OPTIONAL && !viewModel.hasSeenAppRetirement -> {
                binding.tabBar.selectedItemId = NavGraphItem.CLINICS.menuItemId
                viewModel.hasSeenAppRetirement = true
                controller.navigate(GraphClinicDirections.actionToRetirement())
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupTabBarWithNavController()
    }

    /**
     * Also receives the launch intent, replayed from onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val uri = intent
            ?.data
            .also {
                // Clear the intent's data so the deep link isn't processed again.
                intent?.data = null
            }
            ?: return

        // If the app is retired we shouldn't handle any deep links
        if (viewModel.appIsRetired != null) return

        // Links that do not parse as clinic URIs go to the tab bar's own handling, with a copy of
        // the intent that carries the uri again because the original's data was just cleared.
        val clinicUri = ClinicUri.fromDeepLinkUri(uri)
        if (clinicUri != null) {
            handleClinicDeepLink(clinicUri)
        } else {
            binding.tabBar.handleDeepLink(
                supportFragmentManager,
                R.id.nav_host_fragment,
                Intent(intent).apply { data = uri }
            )
        }
    }

    override fun onSupportNavigateUp() = controller.navigateUp()

    override val navController: NavController
        get() = controller

    /**
     * Two collectors race on the same flag. Whichever list first contains the linked clinic id
     * selects that tab and navigates, and later emissions from either list are ignored. If neither
     * list ever contains the id, nothing happens, and both collectors keep running for the
     * activity's lifecycle.
     */
    private fun handleClinicDeepLink(clinicUri: ClinicUri) {
        var didNavigateToClinic = false

        lifecycleScope.launchWhenCreated {
            viewModel.regularClinics.collect avoidWarning@{ clinics ->
                if (clinics.none { clinic -> clinic.doctrinClinicUri?.clinicId == clinicUri.clinicId }) return@avoidWarning

                if (!didNavigateToClinic) {

                    binding.tabBar.selectedItemId = NavGraphItem.CLINICS.menuItemId
                    didNavigateToClinic = true

                    val clinic =
                        clinics.first { clinic -> clinic.doctrinClinicUri?.clinicId == clinicUri.clinicId }
                    viewModel.selectRegularClinic(clinic)

                    // Reads only the current login state, not later changes.
                    if (viewModel.isLoggedIn().first()) {
                        goToDoctrinFromRegularClinic(clinicUri)
                    } else {
                        // Navigation waits for the BankID dialog; if it closes without success,
                        // the clinic stays selected and no flow opens.
                        showBankIdLogin { goToDoctrinFromRegularClinic(clinicUri) }
                    }
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.specialistClinics.collect avoidWarning@{ clinics ->
                if (clinics.none { clinic -> clinic.doctrinClinicUri?.clinicId == clinicUri.clinicId }) return@avoidWarning

                if (!didNavigateToClinic) {

                    binding.tabBar.selectedItemId = NavGraphItem.SPECIALIST.menuItemId
                    didNavigateToClinic = true

                    val clinic =
                        clinics.first { clinic -> clinic.doctrinClinicUri?.clinicId == clinicUri.clinicId }
                    viewModel.selectSpecialistClinic(clinic)

                    if (viewModel.isLoggedIn().first()) {
                        goToDoctrinFromSpecialistClinic(clinicUri)
                    } else {
                        showBankIdLogin { goToDoctrinFromSpecialistClinic(clinicUri) }
                    }
                }
            }
        }
    }

    /**
     * Shows the BankID login, and runs [onLoggedIn] when it closes with its success result.
     */
    private fun showBankIdLogin(onLoggedIn: () -> Unit) {
        // Registering for the same key replaces an earlier listener, so only the latest pending
        // login action runs. The listener is tied to this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener("dialog_bankid", this) { _, result ->
            if (result.getBoolean("dialog_bankid_success")) onLoggedIn()
        }
        BankIdFragment().show(supportFragmentManager, "BankIdFragment")
    }

    private fun goToDoctrinFromRegularClinic(clinicUri: ClinicUri) {
        errorReporting.log("Going to Doctrin from deep link")
        controller.navigate(GraphClinicDirections.actionToClinicsDoctrinFlow(clinicUri))
    }

    /**
     * Navigates by destination id, with the clinic uri under the "clinicUri" argument key, rather
     * than through generated directions.
     */
    private fun goToDoctrinFromSpecialistClinic(clinicUri: ClinicUri) {
        errorReporting.log("Going to Doctrin from deep link")
        controller.navigate(
            R.id.dest_clinics_doctrin_flow,
            bundleOf("clinicUri" to clinicUri)
        )
    }

    /**
     * Switching selectedItemId lets the tab bar change hosts as if the user had tapped the dentist
     * tab.
     */
    override fun navigateToDentistTab() {
        binding.tabBar.selectedItemId = NavGraphItem.DENTAL_CLINICS.menuItemId
    }
}

/**
 * Destinations whose status bar gets the light appearance (dark icons), in addition to fullscreen
 * ones.
 */
internal val primaryDarkStatusBarDestinations = listOf(
    R.id.dest_more_settings,
    R.id.dest_clinics_home,
    R.id.dest_more_developer_settings,
)

/**
 * Destinations where the navigation bar is set to non-light appearance.
 */
internal val darkNavBarDestinations = listOf(
    R.id.dest_clinics_video_call,
    R.id.dest_specialist_video_call,
    R.id.dest_clinics_onboarding,
    R.id.dest_more_onboarding,
)

/**
 * The tab bar is GONE on these destinations and VISIBLE everywhere else.
 */
internal val noTabBarDestinations = listOf(
    R.id.dest_specialist_doctrin_permissions,
    R.id.dest_clinics_doctrin_permissions,
    R.id.dest_clinics_onboarding,
    R.id.dest_more_onboarding,
    R.id.dest_clinics_video_call,
    R.id.dest_specialist_video_call,
    R.id.dest_web,
)

/**
 * Entering one hides the navigation bars and sets a light status bar; leaving to any other
 * destination shows the navigation bars again.
 */
internal val fullscreenNavigationDestinations = listOf(
    R.id.dest_clinics_video_call,
    R.id.dest_specialist_video_call,
)

/**
 * Stores the type under the "type" key; the cast throws ClassCastException if the value is not
 * Serializable.
 */
internal fun ClinicType.toArgs() = Bundle().apply {
    putSerializable("type", this@toArgs as Serializable)
}

fun AppCompatActivity.setStatusBarColor(color: Int) {
    window.apply {
        statusBarColor = color
    }
}

/**
 * Hidden bars can be brought back temporarily with a swipe. The change is skipped if no insets
 * controller is returned.
 */
fun AppCompatActivity.hideSystemNavigationBars() {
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

/**
 * Builds a new controller on every call, using the nav host view.
 */
internal fun AppCompatActivity.setLightNavigationBar(windowLightNavigationBar: Boolean) {
    WindowInsetsControllerCompat(window, findViewById(R.id.nav_host_fragment)).run {
        isAppearanceLightNavigationBars = windowLightNavigationBar
    }
}

/**
 * Has an effect only above API 28 (P); on older versions the status bar appearance is left
 * unchanged.
 */
internal fun AppCompatActivity.setLightStatusBar(windowLightStatusBar: Boolean) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        WindowInsetsControllerCompat(window, findViewById(R.id.nav_host_fragment)).run {
            isAppearanceLightStatusBars = windowLightStatusBar
        }
    }
}
