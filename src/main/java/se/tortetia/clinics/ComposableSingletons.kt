/*
 * Keeps three composable content lambdas as fields of one object, so each is created once and
 * shared by every caller rather than being rebuilt where it is used.
 */
package se.tortetia.clinics

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ComposableSingletons {

    /**
     * Draws the close drawable as an image.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Image(
            painterResource(id = R.drawable.close),
            contentDescription = "")
    }

    /**
     * Shows the clinics_available_for_chat text in blue2 with 6 dp of horizontal and 4 dp of
     * vertical padding, in the small body style.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Text(
            stringResource(id = R.string.clinics_available_for_chat),
            modifier = androidx.compose.ui.Modifier.padding(
                horizontal = 6.dp, vertical = 4.dp
            ),
            color = colorResource(R.color.blue2),
            style = MaterialTheme.typography.bodySmall,
        )
    }

    /**
     * Uses the same padding and colour as lambda_2 but the medium body style, and shows the
     * book_time string.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Text(
            stringResource(id = R.string.book_time),
            modifier = androidx.compose.ui.Modifier.padding(
                horizontal = 6.dp, vertical = 4.dp
            ),
            color = colorResource(R.color.blue2),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
