/*
 * Holds resource IDs for one onboarding page; the image's content description ID may be null.
 */
package se.tortetia.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OnboardingScreen(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val imageRes: Int,
    @StringRes val imageContentDescriptionRes: Int?
)
