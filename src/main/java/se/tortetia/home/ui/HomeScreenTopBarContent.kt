/*
 * Draws a full-width top bar row with a tinted logo on the left, flexible space, then a
 * change-clinic button that sends SelectClinic to the supplied onAction callback.
 */
package se.tortetia.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import se.tortetia.home.ClinicsHomeViewAction
import se.tortetia.home.R
import se.tortetia.ui.compose.AppBarAction

@Composable
internal fun HomeScreenTopBarContent(onAction: (ClinicsHomeViewAction) -> Unit) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The logo's 1.5 weight against the spacer's 1 gives it three fifths of the width left after
    // the button, for example 300 of 500.
    Image(
      painter = painterResource(R.drawable.ic_ptj_logotext),
      contentDescription = "Praktikertjänst logga",
      modifier = Modifier.weight(1.5f),
      colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.inverseOnSurface)
    )
    Spacer(modifier = Modifier.weight(1f))
    // Each click builds a new SelectClinic instance with its default arguments.
    AppBarAction(
      text = R.string.change_clinic,
      onClick = { onAction(ClinicsHomeViewAction.SelectClinic()) }
    )
  }
}
