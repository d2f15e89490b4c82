/*
 * Draws the developer settings title from a string resource, in the headline style, with 16 dp of
 * side padding and 8 dp of vertical padding.
 */
package se.tortetia.developersettings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The screen's title, under the app bar that has none.
 */
@Composable
internal fun Header() {
    // ClearClinics uses the same padding.
    Text(
        text = stringResource(R.string.settings_engineering_settings),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.headlineMedium,
    )
}
