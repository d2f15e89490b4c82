/*
 * Renders the Vonage feature toggle: the caller's current value goes in as checked, and each
 * change is forwarded unchanged to the caller, which keeps the state.
 */
package se.tortetia.developersettings.compose.components

import androidx.compose.runtime.Composable

@Composable
fun EnableVonage(enableVonage: Boolean, onCheckedChangeAction: (Boolean) -> Unit) {
    FeatureToggle(
        featureName = "Enable Vonage",
        featureDetails = "Please make sure Tab Vårdcentral and Tab Specialistvård are at their start(root) page before enabling this setting.\nEnable this setting in the middle of a navigation, provides unexpected results.",
        checked = enableVonage,
        { onCheckedChangeAction(it) }
    )
}
