/*
 * Three stateless composables for settings screens: a medium-weight section heading, a
 * fixed-height tappable row with an optional check mark, and a labeled switch with optional
 * secondary text. None of them keeps state. Which row is checked and whether a switch is on come
 * from the caller, which must pass the new value back in for the screen to change.
 */
package se.tortetia.developersettings.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import se.tortetia.developersettings.R
import se.tortetia.developersettings.compose.theme.PtjColors

/**
 * Indented 16dp so the heading lines up with the padded rows below it.
 */
@Composable
internal fun SectionTitle(sectionTitle: String) {
    val style = MaterialTheme.typography.bodyLarge.copy(
        fontWeight = FontWeight.Medium
    )
    Text(
        text = sectionTitle,
        modifier = Modifier.padding(horizontal = 16.dp),
        style = style
    )
}

@Composable
internal fun ItemSelectable(
    displayText: String,
    shouldShowCheck: Boolean,
    onClickAction: () -> Unit
) {
    Row(
        modifier = Modifier
            .height(56.dp)
            .selectable(
                selected = false,
                onClick = { onClickAction() }
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the label take all remaining width, which pushes the check mark to the
        // trailing edge.
        Text(
            text = displayText,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge
        )
        // The check image is the only visual sign of the chosen item.
        if (shouldShowCheck) {
            Image(
                painter = painterResource(id = R.drawable.check),
                contentDescription = "Selected",
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
            )
        }
    }
}

/**
 * The spacer, the row and the details text are separate siblings, so the caller's layout (such as
 * a Column) stacks them.
 */
@Composable
internal fun FeatureToggle(
    featureName: String,
    featureDetails: String? = null,
    checked: Boolean,
    onCheckedChangeAction: (Boolean) -> Unit
) {
    Spacer(modifier = Modifier.height(32.dp))
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val style = MaterialTheme.typography.bodyLarge.copy(
            fontWeight = FontWeight.Medium
        )
        Text(
            text = featureName,
            style = style
        )
        // The switch only shows the checked value it is given. The tap is forwarded as the
        // requested value, and the caller must update checked for it to move.
        Switch(
            checked = checked,
            onCheckedChange = { onCheckedChangeAction(it) }
        )
    }
    // Only null hides the details; an empty string still emits an empty Text.
    if (featureDetails != null)
        Text(
            text = featureDetails,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = PtjColors.textSecondary,
            style = MaterialTheme.typography.bodyLarge
        )
}
