/*
 * Holds settings screen state; support phone and feedback email have defaults.
 */
package se.tortetia.settings

data class ViewState(
    val isLoggedIn: Boolean,
    val requestExist: Boolean,
    val engineeringModeEnabled: Boolean,
    val versionName: String,
    val supportPhoneNumber: String = "000-0000000",
    val feedbackEmail: String = "app@support.example"
)
