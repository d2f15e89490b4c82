/*
 * Shows the API mode picker after a 32 dp gap: a title, then one selectable row per offered mode,
 * marking the current one and reporting taps upward.
 */
package se.tortetia.developersettings.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.melsanor.apputils.common.util.capitalizeWords

import se.tortetia.network.ApiMode

@Composable
fun SelectApiModeSection(apiMode: ApiMode, onApiSelected: (ApiMode) -> Unit) {
    Spacer(modifier = Modifier.height(32.dp))
    SelectApiModeSectionTitle()
    AvailableApiModes(apiMode) { availableApiMode -> onApiSelected(availableApiMode) }
}

@Composable
fun SelectApiModeSectionTitle() {
    SectionTitle(sectionTitle = "Välj apiläge")
}

@Composable
fun AvailableApiModes(
    selectedApiMode: ApiMode,
    onClickAction: (ApiMode) -> Unit
) {
    // Fixed list and order of offered modes; if the current mode isn't among them, no row shows as
    // selected.
    val availableModes = listOf(ApiMode.QA, ApiMode.DEMO, ApiMode.STAGE, ApiMode.PROD)
    availableModes.forEach {
        ItemSelectable(it.name.capitalizeWords(), selectedApiMode == it) { onClickAction(it) }
    }
}
