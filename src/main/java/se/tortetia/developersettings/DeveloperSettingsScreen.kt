/*
 * Builds the developer settings screen: a scaffold with an app bar over a scrolling list of
 * settings. The list reads several flows from DeveloperModeViewModel as Compose state and draws
 * each section from them. Every user action goes back to the view model through a callback, so the
 * screen holds no setting values of its own. One list state is created in the outer function and
 * passed down, so the app bar shadow and the list follow the same scroll position.
 */
package se.tortetia.developersettings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

import se.tortetia.developersettings.compose.components.ClearClinics
import se.tortetia.developersettings.compose.components.ClearableClinic
import se.tortetia.developersettings.compose.components.DeveloperSettingsAppBar
import se.tortetia.developersettings.compose.components.EngineeringToggle
import se.tortetia.developersettings.compose.components.SelectApiModeSection
import se.tortetia.developersettings.compose.components.SelectOnboardedVersionSection
import se.tortetia.developersettings.compose.components.SelectedApiModeSection
import se.tortetia.network.ApiMode

@Composable
fun DeveloperSettingsScreen(
    viewModel: DeveloperModeViewModel,
    onNavigateUp: () -> Unit
) {
    val listState = rememberLazyListState()
    // derivedStateOf makes the app bar recompose only when this boolean changes, not on every
    // scroll pixel, and remember keeps the derivation across recompositions. For example, index 0
    // with offset 0 gives false and no shadow, while index 0 with offset 12 gives true and an 8 dp
    // shadow.
    val elevateTopBar by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0
        }
    }

    Scaffold(
        topBar = {
            DeveloperSettingsAppBar(
                modifier = Modifier
                    .shadow(if (elevateTopBar) 8.dp else 0.dp),
                { onNavigateUp() },
            )
        }
    ) {
        // The lambda parameter is the scaffold's inner padding. It is used as the list's content
        // padding, so the first item starts below the app bar.
        DeveloperModeContent(viewModel, listState, it)
    }
}

@Composable
private fun DeveloperModeContent(
    model: DeveloperModeViewModel,
    state: LazyListState,
    values: PaddingValues,
) {
    // This value is shown until the flow first emits: demo API mode with both toggles off.
    val viewState by model.viewState.collectAsState(
        DeveloperModeViewState(
            apiMode = ApiMode.DEMO,
            useFrendaDevEnv = false,
            forceBankIdQrCode = false,
        )
    )
    // Each flag starts as false, so no clear button is shown until its flow reports a selected
    // clinic.
    val hasSelectedClinic by model.hasSelectedClinic.collectAsState(false)
    val hasSelectedSpecialistClinic by model.hasSelectedSpecialistClinic.collectAsState(false)
    val hasSelectedDentalClinic by model.hasSelectedDentalClinic.collectAsState(false)

    // The value is null until the flow emits.
    val selectedOnboardedVersion by model.onboardedVersion.collectAsState(null)

    LazyColumn(
        modifier = Modifier
            .widthIn(max = 600.dp),
        state = state,
        contentPadding = values,
    ) {
        item {
            Header()
        }

        item {
            SelectedApiModeSection(viewState.apiMode)
        }

        item {
            SelectApiModeSection(viewState.apiMode) {
                model.onApiModeClicked(it)
            }
        }

        item {
            EngineeringToggle(
                title = "Använd Frenda utvecklingsmiljö",
                isChecked = viewState.useFrendaDevEnv,
            ) {
                model.onUseFrendaDevEnvClicked(it)
            }
        }

        item {
            EngineeringToggle(
                title = "Tvinga BankId på annan enhet",
                isChecked = viewState.forceBankIdQrCode
            ) {
                model.forceBankidQrCode(it)
            }
        }

        // The three clear buttons share one lazy item. When no clinic is selected, this item draws
        // nothing.
        item {
            val buttons = listOf(
                ClearableClinic("Rensa vald vårdcentral", hasSelectedClinic) {
                    model.clearSelectedRegularClinic()
                },
                ClearableClinic("Rensa vald specialistvård", hasSelectedSpecialistClinic) {
                    model.clearSelectedSpecialistClinic()
                },
                ClearableClinic("Rensa vald tandvård", hasSelectedDentalClinic) {
                    model.clearSelectedDentalClinic()
                },
            )

            buttons.forEach { button ->
                // Only show the button when a clinic is selected
                if (button.hasSelectedClinic) ClearClinics(button)
            }
        }

        item {
            SelectOnboardedVersionSection(onboardedVersion = selectedOnboardedVersion) {
                model.setOnboardedVersion(it)
            }
        }

        // Leaves 100 dp of empty space after the last section, so that section can scroll up away
        // from the bottom edge.
        item {
            Spacer(modifier = Modifier.height(100.dp))
        }
    }
}
