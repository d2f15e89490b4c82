/*
 * Lists the user events the settings view can report: parameterless objects for taps, plus
 * CopyToClipboard, the only one carrying a value, the text to copy.
 */
package se.tortetia.settings

import se.tortetia.ui.ViewAction

sealed class SettingsViewAction: ViewAction {
    object Logout: SettingsViewAction()
    object ShowOnBoarding: SettingsViewAction()
    object ShowAttribution: SettingsViewAction()
    object ShowEngineeringSettings: SettingsViewAction()
    object PhoneSupport: SettingsViewAction()
    object ShowYourProfile: SettingsViewAction()
    object EmailSupport: SettingsViewAction()
    object ShowUserTerms: SettingsViewAction()
    object ShowAccessibilityStatement: SettingsViewAction()
    object ShowPrivacyPolicy: SettingsViewAction()

    class CopyToClipboard(val value: String): SettingsViewAction()
}
