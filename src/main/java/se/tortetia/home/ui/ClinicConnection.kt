/*
 * Shows a clinic connection card from the ViewState, but only when a clinic is present and it has
 * at least one of its two link fields set. ClinicConnection picks between two cards: a dental card
 * with a single booking button, or a general card whose icon, title and button depend on whether
 * the user is logged in. Taps are reported through the onAction callback as ClinicsHomeViewAction
 * values, and the caller handles them.
 */
package se.tortetia.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.tortetia.domain.ClinicType
import se.tortetia.home.ClinicsHomeViewAction
import se.tortetia.home.R
import se.tortetia.home.ViewState
import se.tortetia.ui.compose.PtjButton

@Composable
fun ClinicConnection(
    viewState: ViewState,
    onAction: (ClinicsHomeViewAction) -> Unit,
    horizontalContentPadding: Dp = 16.dp
) {
    // A null clinic renders nothing at all, so the card takes up no space on the screen.
    viewState.clinic?.let {
        // Either link is enough to show the card; if both are null, nothing is drawn even though a
        // clinic is loaded.
        if (it.frendaUri != null || it.doctrinUrl != null) {
            // Only DENTAL takes the dental branch; every other ClinicType value gets the chat or
            // cases card.
            if (viewState.clinicType == ClinicType.DENTAL) {
                // Any action from the dental card opens web booking
                ConnectedDental(
                    horizontalContentPadding,
                    onAction = { onAction(ClinicsHomeViewAction.OpenBookingWeb) })
            } else {
                // The caller's onAction is passed through unchanged here, so Cases and Login reach
                // it exactly as this card sends them.
                ConnectedClinic(
                    horizontalContentPadding,
                    isLoggedIn = viewState.isLoggedIn,
                    onAction = onAction
                )
            }
        }
    }
}

@Composable
fun ConnectedDental(
    horizontalContentPadding: Dp,
    onAction: (ClinicsHomeViewAction) -> Unit
) {
    Surface {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalContentPadding, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This button sends Login, but when ConnectedDental is reached through
            // ClinicConnection, the wrapping lambda replaces that with OpenBookingWeb; any other
            // caller receives Login as sent.
            PtjButton(
                text = stringResource(R.string.book_time),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .sizeIn(minHeight = 50.dp),
                onClick = { onAction(ClinicsHomeViewAction.Login) },
                enabled = true,
            )
        }
    }
}

@Composable
private fun ConnectedClinic(
    horizontalContentPadding: Dp,
    isLoggedIn: Boolean,
    onAction: (ClinicsHomeViewAction) -> Unit
) {
    Surface(Modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 22.dp)
                .padding(horizontal = horizontalContentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(top = 2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The empty content description gives screen readers no label for the icon; the
                // Text beside it carries the meaning.
                Image(
                    painterResource(
                        if (isLoggedIn) R.drawable.ic_cases
                        else R.drawable.ic_chat
                    ), ""
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(if (isLoggedIn) R.string.home_cases else R.string.home_chat_title),
                    style = MaterialTheme.typography.titleMedium
                )
            }
            Spacer(Modifier.height(16.dp))
            // Logged-in users get a Cases button whose container colour is white and content
            // colour is blue2, the first two buttonColors parameters. Everyone else gets a login
            // button with the bankid icon that sends Login.
            if (isLoggedIn) {
                PtjButton(
                    text = stringResource(R.string.home_cases),
                    onClick = { onAction(ClinicsHomeViewAction.Cases) },
                    enabled = true,
                    colors = ButtonDefaults.buttonColors(
                        colorResource(R.color.white),
                        colorResource(R.color.blue2)
                    )
                )
            } else {
                PtjButton(
                    text = stringResource(R.string.home_bankid_login),
                    icon = R.drawable.ic_bankid,
                    onClick = { onAction(ClinicsHomeViewAction.Login) },
                    enabled = true
                )
            }
        }
    }
}
