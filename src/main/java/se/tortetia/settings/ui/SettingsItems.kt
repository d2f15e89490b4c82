package se.tortetia.settings.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.tortetia.settings.R
import se.tortetia.settings.SettingsViewAction
import se.tortetia.settings.ViewState
import se.tortetia.ui.compose.SectionDivider
import se.tortetia.ui.compose.SettingsRow

/**
 * Space between two groups of rows.
 */
@Composable
internal fun ExtraMargin() {
    Spacer(Modifier.height(16.dp))
}

/**
 * Your information, with a warning icon while an account removal request exists.
 */
@Composable
internal fun YourInformationRow(viewState: ViewState, onViewAction: (SettingsViewAction) -> Unit) {
    SettingsRow(R.drawable.ic_account, R.string.settings_your_information, endIconRes = if (viewState.requestExist) R.drawable.ic_warning else null, onClick = { onViewAction(SettingsViewAction.ShowYourProfile) })
}

/**
 * The support phone number: a tap calls it and a long press copies it.
 */
@Composable
internal fun PhoneSupportRow(viewState: ViewState, onViewAction: (SettingsViewAction) -> Unit) {
    SettingsRow(
        titleRes = R.string.settings_phone_support,
        value = viewState.supportPhoneNumber,
        onLongPress = { onViewAction(SettingsViewAction.CopyToClipboard(viewState.supportPhoneNumber)) },
        onClick = { onViewAction(SettingsViewAction.PhoneSupport) },
    )
}

/**
 * The feedback e-mail address: a tap writes a mail to it and a long press copies it.
 */
@Composable
internal fun EmailSupportRow(viewState: ViewState, onViewAction: (SettingsViewAction) -> Unit) {
    SettingsRow(
        titleRes = R.string.settings_email_support,
        value = viewState.feedbackEmail,
        onLongPress = { onViewAction(SettingsViewAction.CopyToClipboard(viewState.feedbackEmail)) },
        onClick = { onViewAction(SettingsViewAction.EmailSupport) },
    )
}

/**
 * The user terms, opened in the browser like the two links after it.
 */
@Composable
internal fun UserTermsRow(onViewAction: (SettingsViewAction) -> Unit) {
    SettingsRow(
        titleRes = R.string.settings_user_terms,
        endIconRes = R.drawable.ic_external_16,
        onClick = { onViewAction(SettingsViewAction.ShowUserTerms) },
    )
}

/**
 * Log out, under a divider.
 */
@Composable
internal fun FooterRow(viewState: ViewState, onViewAction: (SettingsViewAction) -> Unit) {
    // The item is always added; when logged out it draws nothing, and the divider only
    // appears together with the logout row.
    if (viewState.isLoggedIn) {
        SectionDivider()
        SettingsRow(R.drawable.ic_logout_24, R.string.home_logout, textColor = colorResource(R.color.red), onClick = { onViewAction(SettingsViewAction.Logout) })
    }
}

/**
 * The app version, with the build configuration outside release builds, e.g. "2.4.1 (QA)".
 */
@Composable
internal fun Configuration(viewState: ViewState) {
    Text(
        modifier = Modifier
            .widthIn(max = 600.dp)
            .fillMaxWidth()
            .padding(start = 56.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
        text = stringResource(R.string.settings_version, viewState.versionName),
        color = colorResource(R.color.grey),
        style = MaterialTheme.typography.bodyMedium,
    )
}
