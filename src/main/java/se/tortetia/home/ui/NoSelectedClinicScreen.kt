/*
 * Renders a full-screen prompt with a logo pinned to the top, a centred illustration with a title
 * and a description, and a button pinned to the bottom. The illustration and all three texts come
 * from resource ids in viewState.resources, so a different ViewState can change the content
 * without touching the layout. The screen keeps no state of its own. Its only output is the
 * ClinicsHomeViewAction.SelectClinic action that the button sends through onAction.
 */
package se.tortetia.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.tortetia.home.ClinicsHomeViewAction
import se.tortetia.home.R
import se.tortetia.home.ViewState
import se.tortetia.ui.compose.PtjButton
import se.tortetia.ui.compose.theme.PtjTheme

@Composable
fun NoSelectedClinicScreen(viewState: ViewState, onAction: (ClinicsHomeViewAction) -> Unit, modifier: Modifier = Modifier) {
    val resources = viewState.resources
    Surface(
        color = MaterialTheme.colorScheme.primaryContainer,
    ) {
        // The caller's modifier goes on this Box, not on the Surface. The Box's Center alignment
        // places the Column, while the logo and the button override it with their own align
        // modifiers.
        Box(
            modifier = modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // statusBarsPadding comes before padding, so the logo sits 16dp below the status bar
            // instead of under it. The height is fixed at 24dp and the width follows the
            // drawable's aspect ratio.
            Image(
                painterResource(R.drawable.ic_ptj_logotext),
                contentDescription = "Examplecare logga",
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(16.dp)
                    .height(24.dp)
                    .align(Alignment.TopCenter)
            )
            // The Column has no size modifier, so it wraps its content and the Box centres the
            // illustration and texts as one block.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = resources.notSelectedIllustration),
                    contentDescription = stringResource(R.string.home_illustration_description)
                )
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = stringResource(resources.notSelectedTitle),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineLarge
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(resources.notSelectedDescription),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Normal)
                )
            }
            // The padding is applied before sizeIn, so the 50dp minimum covers the button itself
            // and not its 16dp margin. Each click builds a new SelectClinic instance and passes it
            // to onAction.
            PtjButton(
                Modifier
                    .padding(16.dp)
                    .sizeIn(minHeight = 50.dp)
                    .align(Alignment.BottomCenter),
                stringResource(resources.notSelectedButtonTitle),
                onClick = {
                    onAction(ClinicsHomeViewAction.SelectClinic())
                }
            )
        }
    }
}

@Preview
@Composable
fun SelectClinicPreview() {
    PtjTheme {
        // ViewState.stable supplies the resource ids, and the empty lambda ignores button clicks.
        NoSelectedClinicScreen(ViewState.stable, {}, Modifier.fillMaxSize())
    }
}
