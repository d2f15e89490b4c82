/*
 * Defines the closed set of navigation requests the settings screen can emit: singleton objects
 * for fixed destinations, and classes carrying the phone number, email fields, URL or clipboard
 * text they need.
 */
package se.tortetia.settings

import se.tortetia.ui.NavigationAction

sealed class SettingsNavAction: NavigationAction {
    object ShowYourProfile: SettingsNavAction()
    object ShowOnBoarding: SettingsNavAction()
    object ShowAttributions: SettingsNavAction()
    object ShowDeveloperMode: SettingsNavAction()
    object ShowEngineeringSettings: SettingsNavAction()
    class Call(val tel: String): SettingsNavAction()

    class Email(
        val recipient: String,
        val subject: String,
        val body: String
    ): SettingsNavAction()

    class OpenUrl(val url: String): SettingsNavAction()

    class InsertToClipboard(val value: String): SettingsNavAction()
}
