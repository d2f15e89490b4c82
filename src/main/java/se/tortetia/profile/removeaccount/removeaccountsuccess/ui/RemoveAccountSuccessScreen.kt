/*
 * Draws the confirmation shown after an account removal request: a check icon, a title and a body
 * text in one shared font, and a Close button placed below a flexible gap. The screen holds no
 * state of its own. Pressing the button only passes RemoveAccountSuccessViewAction.Close to the
 * onAction callback, and the preview supplies a callback that ignores it.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import se.tortetia.profile.R
import se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessViewAction
import se.tortetia.ui.compose.PtjButton

/**
 * Created once at top level and used by both texts below, so they share one font resource at their
 * different sizes.
 */
val fontFamily: FontFamily = FontFamily(
  Font(
    R.font.filson_regular,
  ),
)

@Preview
@Composable
fun RemoveAccountSuccessScreenPreview() {
  RemoveAccountSuccessScreen(onAction = {})
}

@Composable
fun RemoveAccountSuccessScreen(
  onAction: (RemoveAccountSuccessViewAction) -> Unit,
) {
  Column(
    modifier = Modifier.padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Image(
      painter = painterResource(id = R.drawable.ic_check_24),
      contentDescription = null,
      modifier = Modifier.size(64.dp),
    )

    Text(
      text = stringResource(id = R.string.remove_account_request_received_title),
      fontFamily = fontFamily,
      fontSize = 30.sp,
    )

    Text(
      text = stringResource(id = R.string.remove_account_request_received_body),
      fontFamily = fontFamily,
      fontSize = 17.sp,
    )

    // Weight 1f gives this spacer the Column's leftover height, pushing the Close button toward
    // the bottom, and the spacedBy gap still applies on both sides of it.
    Spacer(modifier = Modifier.weight(1f))

    // The button emits Close instead of navigating itself, and the view model turns that action
    // into navigation to the profile destination.
    PtjButton(
      modifier = Modifier.height(50.dp),
      text = stringResource(id = R.string.close),
      onClick = {
        onAction(RemoveAccountSuccessViewAction.Close)
      },
      colors = ButtonDefaults.buttonColors(
        containerColor = colorResource(id = R.color.secondary),
        contentColor = colorResource(id = R.color.white),
      ),
    )
  }
}
