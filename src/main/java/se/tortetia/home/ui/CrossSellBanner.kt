/*
 * Renders a cross-sell card for a home screen banner: a rounded surface in the tertiary container
 * colour holding a title, a body text and a button, stacked vertically. The three strings come
 * from private helpers that each map the banner's type to a string resource. Button clicks go to
 * the caller's onClick, which does nothing by default.
 */
package se.tortetia.home.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import se.tortetia.domain.Banner
import se.tortetia.domain.BannerType
import se.tortetia.home.R
import se.tortetia.ui.compose.PtjButton
import se.tortetia.ui.compose.theme.PtjTheme

/**
 * The caller's modifier is applied first and fillMaxWidth is added after it, so the card always
 * fills its parent's width.
 */
@Composable
fun CrossSellBanner(
    modifier: Modifier = Modifier,
    banner: Banner,
    onClick: () -> Unit = { },
) {
    Surface(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.tertiaryContainer
    ) {
        // A fresh Modifier is used here so the caller's modifier is applied only to the outer
        // Surface and not again to the inner column.
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = titleString(banner.type),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = textString(banner.type),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.bodyLarge
            )
            // The gap before the button (24dp) is three times the gap between title and body.
            Spacer(modifier = Modifier.height(24.dp))
            PtjButton(
                text = buttonText(banner.type),
                onClick = onClick,
            )
        }
    }
}

/**
 * This when has no else branch, so a new BannerType value stops these helpers compiling until it
 * gets its own strings.
 */
@Composable
private fun titleString(bannerType: BannerType) = stringResource(
    when (bannerType) {
        BannerType.Vaccine -> R.string.cross_sell_find_vaccine_title
        BannerType.Dental -> R.string.cross_sell_find_dentist_title
    }
)

@Composable
private fun textString(bannerType: BannerType) = stringResource(
    when (bannerType) {
        BannerType.Vaccine -> R.string.cross_sell_find_vaccine_text
        BannerType.Dental -> R.string.cross_sell_find_dentist_text
    }
)

@Composable
private fun buttonText(bannerType: BannerType) = stringResource(
    when (bannerType) {
        BannerType.Vaccine -> R.string.book_vaccination
        // Dental banners use the book_time button label, not a dentist-specific one.
        BannerType.Dental -> R.string.book_time
    }
)

/**
 * Shows a Vaccine banner with a null url in both light and dark themes.
 */
@PreviewLightDark
@Composable
fun PreviewCrossSellBanner() {
    PtjTheme {
        CrossSellBanner(
            banner = Banner(
                url = null,
                type = BannerType.Vaccine,
            )
        )
    }
}
