/*
 * Compose building blocks for a settings screen: a section heading, a clickable settings row and a
 * thin divider, each capped at 600dp wide. SettingsRow places an optional leading icon, a title
 * with an optional grey value line beneath it, and an optional trailing icon pushed to the far
 * edge. Without a leading icon, a row's text starts 56dp in, the same indent SectionTitle uses, so
 * headings and row labels line up. The functions share no state and can be composed in any order.
 */
package se.tortetia.ui.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.tortetia.ui.R

/**
 * The 56dp start padding matches the text indent of a SettingsRow without a start icon. Because
 * widthIn comes before fillMaxWidth, the title fills the available width but never more than
 * 600dp.
 */
@Composable
fun SectionTitle(@StringRes titleRes: Int) {
    Text(
        modifier = Modifier
            .widthIn(max = 600.dp)
            .padding(start = 56.dp, top = 24.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth(),
        text = stringResource(titleRes),
        color = colorResource(id = R.color.blue2),
        style = MaterialTheme.typography.titleSmall,
    )
}

/**
 * When onLongPress is null, combinedClickable gets no long-click handler and the row reacts only
 * to taps through onClick, which is required.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SettingsRow(
    @DrawableRes startIconRes: Int? = null,
    @StringRes titleRes: Int,
    value: String? = null,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    @DrawableRes endIconRes: Int? = null,
    onLongPress: (() -> Unit)? = null,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .widthIn(max = 600.dp)
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    when {
                        // A value adds a second text line, so the row grows from 60dp to 76dp to
                        // fit both lines inside the 14dp top and bottom padding.
                        value != null -> 76.dp
                        else -> 60.dp
                    }
                )
                .combinedClickable(onLongClick = onLongPress, onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (startIconRes != null) {
                Image(
                    modifier = Modifier
                        .padding(start = 16.dp),
                    painter = painterResource(id = startIconRes),
                    contentDescription = ""
                )
            }
            // With an icon, the text sits 16dp after it (16dp icon padding, then the icon, then
            // 16dp). With no icon it starts at 56dp, aligned with SectionTitle.
            Column(
                modifier = Modifier.padding(
                    start = if (startIconRes != null) {
                        16.dp
                    } else {
                        56.dp
                    },
                    top = 14.dp,
                    end = 16.dp,
                    bottom = 14.dp
                )
            ) {
                Text(
                    text = stringResource(id = titleRes),
                    color = textColor,
                    style = MaterialTheme.typography.bodyLarge
                )
                if (value != null) {
                    Text(
                        modifier = Modifier.padding(top = 4.dp, end = 16.dp),
                        text = value,
                        color = colorResource(id = R.color.grey),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            if (endIconRes != null) {
                // The weighted spacer takes up all leftover width, pushing the end icon to the
                // row's right edge. It is added only when an end icon exists.
                Spacer(Modifier.weight(1f))
                Image(
                    modifier = Modifier
                        .padding(end = 16.dp),
                    painter = painterResource(id = endIconRes),
                    contentDescription = ""
                )
            }
        }
    }
}

/**
 * The caller's modifier is applied first, then 8dp of top padding and the 600dp width cap, so the
 * caller can add outer spacing without losing the cap.
 */
@Composable
fun SectionDivider(modifier: Modifier = Modifier) {
    Divider(
        modifier = modifier
            .padding(top = 8.dp)
            .widthIn(max = 600.dp),
        thickness = 0.5.dp
    )
}

/**
 * Renders a row with a start icon, no value and no end icon, so it shows the 60dp height and the
 * 16dp text offset.
 */
@Composable
@Preview
fun IconLabelRowPreview() {
    SettingsRow(
        startIconRes = R.drawable.ic_icon_user_32,
        titleRes = R.string.settings,
        onClick = {}
    )
}
