/*
 * Draws the offline message as one line of body text inside a surface coloured with the theme's
 * error container. Callers position it through modifier.
 */
package se.tortetia.home.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.tortetia.home.R

/**
 * Full-width notice that the device has no network connection, drawn over the top of the clinic
 * home.
 */
@Composable
fun OfflinePanel(modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain and fillMaxWidth is added after it, so the
    // panel fills whatever width the caller's modifier leaves.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
    ) {
        // The padding sits inside the surface, so the error colour also covers the space around
        // the text.
        Text(
            text = stringResource(R.string.home_offline_message),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
