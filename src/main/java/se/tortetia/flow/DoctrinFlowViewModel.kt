/*
 * Drives a WebView-hosted clinic flow by turning screen actions into navigation actions and
 * view-state updates, and by leaving the flow when the login state turns false. Loading happens in
 * stages. loadClinicUri loads the clinic page and records whether a case page or a
 * preselected-issue page must follow, and each LoadCompleted uses up one of those flags. Every
 * load starts a 30-second timeout that LoadCompleted cancels; if the timeout fires, the load is
 * cancelled and an error with a clinic name and browser link is shown. A requested download waits
 * in deferredDownload until write-storage permission is granted.
 */
package se.tortetia.flow

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.webkit.WebViewCompat
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.AppConfiguration
import se.tortetia.common.getValue
import se.tortetia.common.setValue
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.core.repositories.ClinicRepository
import se.tortetia.core.repositories.PermissionRepository
import se.tortetia.core.repositories.UserRepository
import se.tortetia.domain.ClinicUri
import se.tortetia.network.ApiModeProvider
import se.tortetia.remoteconfig.RemoteConfigRepository
import se.tortetia.ui.BaseViewModel
import timber.log.Timber

@HiltViewModel
class DoctrinFlowViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val remoteConfigRepository: RemoteConfigRepository,
    val appConfiguration: AppConfiguration,
    var apiModeProvider: ApiModeProvider,
    private val userRepository: UserRepository,
    private val permissionRepository: PermissionRepository,
    private val errorReporting: ErrorReporting,
    private val clinicRepository: ClinicRepository,
    private val accountRepository: AccountRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<DoctrinFlowViewAction, DoctrinFlowNavigationAction>() {

    /**
     * The "clinicUri" argument must be present in the saved state; if it is missing, this throws
     * and the view model cannot be created.
     */
    val clinicUri: ClinicUri = savedStateHandle.get<ClinicUri>("clinicUri")!!

    /**
     * Set by loadClinicUri and cleared when LoadCompleted uses it, so each follow-up page loads at
     * most once per clinic load.
     */
    private var shouldLoadCase = false
    private var shouldLoadPreselectedIssue = false
    /**
     * Only one timeout is live at a time, because startTimeout cancels the previous one before
     * launching a new one.
     */
    private var timeoutJob: Job? = null
    /**
     * Holds a download requested before permission was granted; it is replayed and cleared only on
     * a granted result, and kept after a denial.
     */
    private var deferredDownload: DoctrinFlowNavigationAction.StartDownload? = null

    val viewState: MutableStateFlow<ViewState> =
        MutableStateFlow(
            ViewState(
                host = Uri.parse(apiModeProvider.apiMode.value.patientUrl).authority ?: "",
                showDebug = appConfiguration == AppConfiguration.DEBUG,
                basicAuth = apiModeProvider.apiMode.value.doctrinBasicAuth
            )
        )
    /**
     * Delegates to viewState through the imported getValue and setValue operators, so each
     * assignment publishes a new state.
     */
    private var _viewState by viewState

    /**
     * May be null if no WebView package is found; the error logs then show a null version.
     */
    private val webViewVersion = WebViewCompat.getCurrentWebViewPackage(context)

    private val viewActionHandler =
        viewActions().onEach { action ->
            Timber.d("Action $action")
            when (action) {
                DoctrinFlowViewAction.Back -> navigateBack()
                is DoctrinFlowViewAction.LoadClinicUri -> {
                    startTimeout("loadClinicUrl")
                    loadClinicUri()
                }

                DoctrinFlowViewAction.Logout -> {
                    // User logged out from the Doctrin flow, so we need to log out from the app as well.
                    accountRepository.logout()
                    userRepository.logout()
                }

                DoctrinFlowViewAction.LoadCompleted -> {
                    errorReporting.log("Clinic URL completed")
                    // The timeout is cancelled before choosing the next step, and each follow-up
                    // load starts a fresh timeout.
                    timeoutJob?.cancel()
                    // When both flags are set, the case page loads first. The preselected-issue
                    // flag stays set, so that page loads on the next LoadCompleted, and only a
                    // third LoadCompleted clears loading.
                    if (shouldLoadCase) {
                        shouldLoadCase = false
                        startTimeout("loadCase")
                        loadCase()
                    } else if (shouldLoadPreselectedIssue) {
                        shouldLoadPreselectedIssue = false
                        startTimeout("loadPreselectedIssue")
                        loadPreselectedIssue()
                    } else {
                        _viewState = _viewState.copy(
                            loading = false,
                        )
                    }
                }

                is DoctrinFlowViewAction.OpenVideoCall -> {
                    navigateTo(DoctrinFlowNavigationAction.OpenVideoCall(action.videoId))
                }

                is DoctrinFlowViewAction.WriteExternalPermissionResult -> {
                    // A denial leaves deferredDownload in place and shows the missing-permission
                    // message instead.
                    if (action.granted) {
                        val deferredAction = deferredDownload
                        if (deferredAction != null) {
                            navigateTo(deferredAction)
                            deferredDownload = null
                        }
                    } else {
                        navigateTo(DoctrinFlowNavigationAction.ShowMissingExternalStoragePermission)
                    }
                }

                is DoctrinFlowViewAction.DownloadFile -> {
                    val navigation = DoctrinFlowNavigationAction.StartDownload(action.basicAuth, action.url)
                    // If permission is already held, the download starts at once and
                    // deferredDownload is not touched.
                    if (permissionRepository.hasWriteExternalStoragePermission()) {
                        navigateTo(navigation)
                    } else {
                        deferredDownload = navigation
                        navigateTo(DoctrinFlowNavigationAction.RequestExternalWritePermission)
                    }
                }

                DoctrinFlowViewAction.OnWebViewError -> {
                    errorReporting.log(WebViewError(), "WebView version: ${webViewVersion?.versionName}")
                    _viewState = _viewState.copy(
                        loading = false, error = getUnableToLoadError()
                    )
                }
            }
        }

    /**
     * Logs out and exits the flow when the user is no longer logged in.
     */
    private val observeLoginState =
        LoginStateFilterFlow(userRepository.isLoggedIn()).onEach {
            // LoginStateFilterFlow passes on only false values, so this runs on each logged-out
            // emission, including the first one if the user is already logged out.
            accountRepository.logout()
            userRepository.logout()
            navigateTo(DoctrinFlowNavigationAction.Exit)
        }

    init {
        // merge collects both flows concurrently in viewModelScope, so both stop when the view
        // model is cleared.
        merge(viewActionHandler, observeLoginState).launchIn(viewModelScope)
    }

    fun getFlowWhitelistedLinks(): List<String> {
        return remoteConfigRepository.flowWhitelistedLinks
    }

    fun isLoggedIn() = userRepository.isLoggedIn()

    /**
     * message names the load stage in the debug log and in the LoadTimeoutException.
     */
    private fun startTimeout(message: String? = null) {
        Timber.d("Starting timeout %s", message)
        timeoutJob?.cancel()
        timeoutJob = viewModelScope.launch {
            delay(TIMEOUT_DURATION)
            // Re-checks cancellation after the delay, so a timeout cancelled at that moment
            // neither reports nor changes the state.
            ensureActive()
            errorReporting.log(LoadTimeoutException(message), "WebView version: ${webViewVersion?.versionName}")
            navigateTo(DoctrinFlowNavigationAction.CancelLoad)
            _viewState = _viewState.copy(
                loading = false, error = getUnableToLoadError()
            )
        }
    }

    /**
     * Regular clinics are searched first and then specialist clinics, matching on clinicId;
     * first() takes the current list from each flow. With no match, both the browser URL and the
     * clinic name are null.
     */
    private suspend fun getUnableToLoadError(): ViewState.Error {
        val clinic = clinicRepository.regularClinics.first().firstOrNull {
            it.doctrinClinicUri?.clinicId == clinicUri.clinicId
        } ?: clinicRepository.specialistClinics.first().firstOrNull {
            it.doctrinClinicUri?.clinicId == clinicUri.clinicId
        }
        val url = clinic?.doctrinClinicUri?.browserClinicPath?.let { "https://clinic.example/$it" }
        return ViewState.Error(openInBrowserUrl = url, clinicName = clinic?.name)
    }

    private fun loadClinicUri() {
        errorReporting.log("Loading clinic uri")
        val apiMode = apiModeProvider.apiMode.value
        shouldLoadCase = clinicUri.hasCaseId
        shouldLoadPreselectedIssue = clinicUri.preselectedIssue != null
        // The clinic page loads without the preselected issue; that parameter is added only by
        // loadPreselectedIssue after this page completes.
        val url = apiMode.patientUrl + clinicUri.clinicPath + "?app=android&appCapabilities=video-call-delegation"
        _viewState = _viewState.copy(loading = true, error = null)
        navigateTo(DoctrinFlowNavigationAction.LoadUrl(url))
    }

    private fun loadPreselectedIssue() {
        errorReporting.log("Loading preselected issue uri")
        val apiMode = apiModeProvider.apiMode.value
        val preselectedIssue = clinicUri.preselectedIssue
        // Called only after shouldLoadPreselectedIssue was set from a non-null preselectedIssue,
        // so the let appends, for example, "&preselectedIssue=42" to the same clinic URL.
        val url = apiMode.patientUrl + clinicUri.clinicPath + "?app=android&appCapabilities=video-call-delegation" +
            preselectedIssue?.let { "&preselectedIssue=$it" }
        _viewState = _viewState.copy(loading = true, error = null)
        navigateTo(DoctrinFlowNavigationAction.LoadUrl(url))
    }

    private fun loadCase() {
        errorReporting.log("Loading case uri")
        // Uses casePath instead of clinicPath and adds no preselected-issue parameter.
        val url = apiModeProvider.apiMode.value.patientUrl + clinicUri.casePath + "?app=android&appCapabilities=video-call-delegation"
        _viewState = _viewState.copy(loading = true, error = null)
        navigateTo(DoctrinFlowNavigationAction.LoadUrl(url))
    }

    companion object {
        /**
         * 30,000 ms, which is the limit for each load stage.
         */
        const val TIMEOUT_DURATION = 1000L * 30
    }
}
