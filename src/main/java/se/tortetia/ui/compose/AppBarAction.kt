/*
 * Renders an app bar action as a Material 3 TextButton held at 48 dp tall, with its label text and
 * color looked up from resource IDs.
 */
package se.tortetia.ui.compose

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.tortetia.ui.R

@Composable
fun AppBarAction(
    @StringRes text: Int,
    @ColorRes color: Int = R.color.blue2,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) = TextButton(onClick, modifier.height(48.dp)) {
    // The label uses labelLarge typography, and its color is R.color.blue2 unless the caller
    // passes another color resource.
    Text(
        text = stringResource(text),
        color = colorResource(color),
        style = MaterialTheme.typography.labelLarge
    )
}
