/*
 * Emits the settings screen's rows into a LazyListScope in a fixed top-to-bottom order when an
 * instance is invoked, so the object can be passed wherever a LazyListScope lambda is expected.
 * Which optional groups appear depends on flags in the ViewState given at construction. Every row
 * reports clicks to the same onViewAction callback as a SettingsViewAction.
 */
package se.tortetia.settings.ui

import androidx.compose.foundation.lazy.LazyListScope
import se.tortetia.settings.R
import se.tortetia.settings.SettingsViewAction
import se.tortetia.settings.ViewState
import se.tortetia.ui.compose.SettingsRow

/**
 * Builds the content of the settings screen's lazy column.
 * The given [viewState] determines what to show.
 * [SettingsViewAction]s are sent to the given [onViewAction] block.
 *
 * @param viewState The view state that determines the content of the settings.
 * @param onViewAction A lambda that is called when the user interacts with the settings.
 */
internal class SettingsLazyColumnContent(
    private val viewState: ViewState,
    private val onViewAction: (SettingsViewAction) -> Unit,
) : Function1<LazyListScope, Unit> {

    /**
     * Each call to item adds a separate list entry, so every ExtraMargin is its own entry between
     * groups rather than padding on a row.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // The personal-information group and its leading margin are added only for logged-in
        // users; otherwise the list starts with the margin before the support rows.
        if (viewState.isLoggedIn) {
            lazyColumn.item {
                ExtraMargin()
            }
            lazyColumn.item { YourInformationRow(viewState, onViewAction) }
        }
        lazyColumn.item {
            ExtraMargin()
        }
        lazyColumn.item { PhoneSupportRow(viewState, onViewAction) }
        lazyColumn.item { EmailSupportRow(viewState, onViewAction) }
        lazyColumn.item {
            ExtraMargin()
        }
        lazyColumn.item { UserTermsRow(onViewAction) }
        lazyColumn.item {
            SettingsRow(
                titleRes = R.string.settings_privacy_policy,
                endIconRes = R.drawable.ic_external_16,
                onClick = { onViewAction(SettingsViewAction.ShowPrivacyPolicy) },
            )
        }
        lazyColumn.item {
            SettingsRow(
                titleRes = R.string.settings_accessibility_statement,
                endIconRes = R.drawable.ic_external_16,
                onClick = { onViewAction(SettingsViewAction.ShowAccessibilityStatement) },
            )
        }
        lazyColumn.item {
            SettingsRow(
                titleRes = R.string.settings_show_on_boarding,
                onClick = { onViewAction(SettingsViewAction.ShowOnBoarding) },
            )
        }
        lazyColumn.item {
            SettingsRow(
                titleRes = R.string.settings_attributions,
                onClick = { onViewAction(SettingsViewAction.ShowAttribution) },
            )
        }

        // The engineering entry and its separating margin appear only when engineering mode is
        // enabled, after the attributions row.
        if (viewState.engineeringModeEnabled) {
            lazyColumn.item {
                ExtraMargin()
            }
            lazyColumn.item {
                SettingsRow(
                    titleRes = R.string.settings_engineering_settings,
                    onClick = { onViewAction(SettingsViewAction.ShowEngineeringSettings) },
                )
            }
        }
        // The footer and Configuration entries always close the list, whatever the flags.
        lazyColumn.item { FooterRow(viewState, onViewAction) }
        lazyColumn.item { Configuration(viewState) }
    }
}
