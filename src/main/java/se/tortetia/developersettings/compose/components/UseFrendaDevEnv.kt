/*
 * Draws one engineering-settings row with a title and an on/off switch. The switch shows only
 * isChecked and passes each toggle to the callback. The caller therefore holds the state and must
 * feed the new value back for the switch to move.
 */
package se.tortetia.developersettings.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun EngineeringToggle(title: String, isChecked: Boolean, onCheckedChangeAction: ((isChecked: Boolean) -> Unit)) {
    // SpaceBetween pushes the title to the start and the switch to the end of the padded,
    // full-width row.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.bodyLarge
        )
        Switch(checked = isChecked, onCheckedChange = { onCheckedChangeAction(it) })
    }
}
