/*
 * Backs a settings screen by holding one MutableStateFlow of view state, which three observed
 * flows (login status, account-removal request, engineering-mode flag) update by copying it. A
 * fourth flow handles user actions: most become navigation actions, while Logout calls both
 * repositories. The init block merges all four flows and launches them in viewModelScope, so they
 * are collected until the view model is cleared. Two toggle methods change a preference or the API
 * mode after a short delay.
 */
package se.tortetia.settings

import android.content.Context
import android.os.Build

import androidx.lifecycle.viewModelScope

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.AppConfiguration
import se.tortetia.common.DispatcherProvider
import se.tortetia.common.getValue
import se.tortetia.common.setValue
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.core.repositories.UserRepository
import se.tortetia.network.ApiMode
import se.tortetia.network.MutableApiModeProvider
import se.tortetia.preferences.PtjPreferences
import se.tortetia.ui.BaseViewModel

import timber.log.Timber

class SettingsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appConfiguration: AppConfiguration,
    private val userRepository: UserRepository,
    private val apiModeProvider: MutableApiModeProvider,
    private val preferences: PtjPreferences,
    private val accountRepository: AccountRepository,
    dispatcherProvider: DispatcherProvider,
    private val errorReporting: ErrorReporting
) : BaseViewModel<SettingsViewAction, SettingsNavAction>() {

    /**
     * Declared before the flow properties and the init block, because property initializers run
     * top to bottom and the later ones depend on this state.
     */
    val viewState = MutableStateFlow(ViewState(false, false, internalConfiguration(), getFullVersionName()))
    /**
     * Delegates to viewState through the imported getValue and setValue operators, so each copy
     * assigned here becomes the state the screen observes.
     */
    private var _viewState by viewState

    private val loggedIn = userRepository.isLoggedIn().onEach {
        _viewState = _viewState.copy(isLoggedIn = it)
    }

    private val requestExist = accountRepository.removalRequestExist.onEach {
        _viewState = _viewState.copy(requestExist = it)
    }

    /**
     * ORs the stored flag with internalConfiguration(), so DEBUG and QA builds always report true;
     * for example, a RELEASE build with the flag false reports false. flowOn moves only the
     * preference read and the map onto IO, and catch sits last so it also covers errors thrown in
     * onEach. After logging, only this flow ends, while the others in the merge keep running.
     */
    private val engineeringModeEnabled = preferences.forcedEngineeringMode
        .map { internalConfiguration() || it }
        .flowOn(dispatcherProvider.IO)
        .onEach { _viewState = _viewState.copy(engineeringModeEnabled = it) }
        .catch { e ->
            Timber.e(e, "Error observing forced engineering mode")
            errorReporting.log(e)
        }

    /**
     * Built from viewActions() of BaseViewModel. Every action navigates except Logout, which calls
     * accountRepository.logout() first and then userRepository.logout().
     */
    private val viewActionHandler = viewActions().onEach { action ->
        Timber.d("Action $action")

        when (action) {
            SettingsViewAction.ShowEngineeringSettings -> navigateTo(SettingsNavAction.ShowEngineeringSettings)
            SettingsViewAction.ShowAccessibilityStatement -> navigateTo(SettingsNavAction.OpenUrl(URL_ACCESSIBILITY_STATEMENT))
            is SettingsViewAction.CopyToClipboard -> navigateTo(SettingsNavAction.InsertToClipboard(action.value))
            SettingsViewAction.ShowOnBoarding -> navigateTo(SettingsNavAction.ShowOnBoarding)
            SettingsViewAction.EmailSupport -> navigateTo(createSupportEmailAction(getFullVersionName()))
            SettingsViewAction.ShowUserTerms -> navigateTo(SettingsNavAction.OpenUrl(URL_USER_TERMS))
            SettingsViewAction.ShowPrivacyPolicy -> navigateTo(SettingsNavAction.OpenUrl(URL_PRIVACY_POLICY))
            SettingsViewAction.PhoneSupport -> navigateTo(SettingsNavAction.Call(_viewState.supportPhoneNumber))
            SettingsViewAction.ShowAttribution -> navigateTo(SettingsNavAction.ShowAttributions)
            SettingsViewAction.Logout -> {
                accountRepository.logout()
                userRepository.logout()
            }
            SettingsViewAction.ShowYourProfile -> navigateTo(SettingsNavAction.ShowYourProfile)
        }
    }

    /**
     * Must stay after the flow properties: an init block placed above them would merge fields that
     * are not yet initialized.
     */
    init {
        merge(
            viewActionHandler,
            loggedIn,
            requestExist,
            engineeringModeEnabled
        ).launchIn(viewModelScope)
    }

    /**
     * True only for DEBUG and QA; it seeds the initial state and forces engineering mode on.
     */
    internal fun internalConfiguration() =
        appConfiguration == AppConfiguration.DEBUG || appConfiguration == AppConfiguration.QA

    /**
     * Waits 600 ms before toggling the preference; if viewModelScope is cancelled during the
     * delay, the toggle never happens. The new value reaches the screen through the
     * engineeringModeEnabled flow.
     */
    fun toggleForcedEngineeringMode() {
        viewModelScope.launch {
            delay(600L)
            preferences.toggleForcedEngineeringMode()
        }
    }

    /**
     * Same 600 ms delay, then switches the provider to ApiMode.QA.
     */
    fun toggleQaApiMode() {
        viewModelScope.launch {
            delay(600L)
            apiModeProvider.setApiMode(ApiMode.QA)
        }
    }

    /**
     * Appends the configuration name outside RELEASE, so version 1.2.0 in a QA build reads "1.2.0
     * (QA)", while RELEASE returns the bare version name.
     */
    private fun getFullVersionName(): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        var versionName = info.versionName
        if (appConfiguration != AppConfiguration.RELEASE) {
            versionName += " (${appConfiguration.name})"
        }
        return versionName!!
    }

    /**
     * Builds a prefilled support email whose body ends with the Android release, the capitalized
     * manufacturer, the model and the given version name. The message goes to feedbackEmail from
     * the current view state, under a fixed subject.
     */
    private fun createSupportEmailAction(versionName: String): SettingsNavAction.Email {
        val os = Build.VERSION.RELEASE
        val device = Build.MANUFACTURER.capitalize()
        val model = Build.MODEL
        val message = "Lämna synpunkter på appen eller beskriv\n" +
            "tekniska problem\n\n" +
            "Skriv här\n\n" +
            "_________________________________________\n" +
            "Vid tekniska problem kan du pröva att:\n\n" +
            "1. Kontrollera i App Store eller Google\n" +
            " Play att du har den senaste versionen\n" +
            " av appen.\n" +
            "2. Säkerställ att telefonen har\n" +
            "internetanslutning.\n" +
            "3. Säkerställ att appen har åtkomst\n" +
            "till mobilt nätverk.\n" +
            "4. Starta om telefonen.\n" +
            "________________________________________\n" +
            "Teknisk information\n" +
            "OS: Android $os\n" +
            "Device: $device $model\n" +
            "App: $versionName"
        return SettingsNavAction.Email(_viewState.feedbackEmail, "Synpunkter på appen", message)
    }

    /**
     * Opened through SettingsNavAction.OpenUrl by the matching view actions.
     */
    companion object {
        private const val URL_ACCESSIBILITY_STATEMENT = "https://www.care-provider.example/om-oss/tillganglighet/tillganglighet-for-mobilapp/"
        private const val URL_PRIVACY_POLICY = "https://care-provider.example/data/personuppgifter/"
        private const val URL_USER_TERMS = "https://www.care-provider.example/data/personuppgifter/anvandarvillkor/"
    }
}
