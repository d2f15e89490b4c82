/*
 * Shows a section where the user picks an onboarded version: none (null) or one of two
 * PtjPreferences onboarding constants. SelectOnboardedVersionSection adds a spacer and a title,
 * then AvailableOnboardedVersions draws one selectable row per option and reports the tapped value
 * through the callback, while the caller keeps the current selection.
 */
package se.tortetia.developersettings.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.tortetia.preferences.PtjPreferences

@Composable
fun SelectOnboardedVersionSection(
    onboardedVersion: Int?,
    onOnboardedVersionSelected: (Int?) -> Unit,
) {
    Spacer(Modifier.height(32.dp))
    SelectOnboardedVersionSectionTitle()
    AvailableOnboardedVersions(
        selectedOnboardedVersion = onboardedVersion,
        onClickAction = onOnboardedVersionSelected,
    )
}

@Composable
fun SelectOnboardedVersionSectionTitle() {
    SectionTitle("Välj avklarad onboarding version")
}

@Composable
fun AvailableOnboardedVersions(
    selectedOnboardedVersion: Int?,
    onClickAction: (Int?) -> Unit,
) {
    // Null comes first as the "no onboarding" choice; a row is checked only when it equals the
    // selected value, so a version outside this list checks no row.
    listOf<Int?>(null, PtjPreferences.ONBOARDING_VERSION_1, PtjPreferences.ONBOARDING_VERSION_2).forEach { availableOnboardedVersion ->
        ItemSelectable(
            displayText = availableOnboardedVersion.toOnboardedVersionDisplayText(),
            shouldShowCheck = selectedOnboardedVersion == availableOnboardedVersion,
            onClickAction = { onClickAction(availableOnboardedVersion) }
        )
    }
}

/**
 * Any Int other than the two constants maps to "Version Unknown".
 */
fun Int?.toOnboardedVersionDisplayText(): String {
    return when (this) {
        null -> "Ingen"
        PtjPreferences.ONBOARDING_VERSION_1 -> "Version 1"
        PtjPreferences.ONBOARDING_VERSION_2 -> "Version 2"
        else -> "Version Unknown"
    }
}
