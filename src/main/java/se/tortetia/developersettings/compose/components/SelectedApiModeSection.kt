/*
 * Shows one ApiMode in the developer settings as a heading made from the mode's name, followed by
 * one labelled row for each of its three backend URLs. SelectedApiModeSection draws the title
 * first and then the URL rows. SelectedUrls builds label/URL pairs, and SelectedApiUrl draws each
 * pair as two stacked lines of text.
 */
package se.tortetia.developersettings.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.melsanor.apputils.common.util.capitalizeWords

import se.tortetia.developersettings.compose.theme.PtjColors
import se.tortetia.network.ApiMode

@Composable
fun SelectedApiModeSection(apiMode: ApiMode) {
    SelectedApiModeSectionTitle(apiMode)
    SelectedUrls(apiMode)
}

@Composable
fun SelectedApiModeSectionTitle(apiMode: ApiMode) {
    // The heading is the mode's name passed through capitalizeWords, so the text depends only on
    // that name.
    SectionTitle(sectionTitle = apiMode.name.capitalizeWords())
}

@Composable
fun SelectedUrls(selectedApiMode: ApiMode) {
    // The order of this list sets the order on screen: Doctrin, then Patient, then PtjBackend.
    listOf(
        Pair("Doctrin:", selectedApiMode.doctrinApiUrl),
        Pair("Patient:", selectedApiMode.patientUrl),
        Pair("PtjBackend:", selectedApiMode.ptjBackendUrl),
    ).forEach {
        SelectedApiUrl(it, Modifier.padding(horizontal = 16.dp))
    }
}

@Composable
fun SelectedApiUrl(displayText: Pair<String, String>, modifier: Modifier) {
    // The caller's modifier is applied to each Text, not to the Column. The fixed 56dp height
    // holds both lines centred vertically.
    Column(
        modifier = Modifier.height(56.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = displayText.first,
            modifier = modifier,
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            text = displayText.second,
            modifier = modifier,
            color = PtjColors.textSecondary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
