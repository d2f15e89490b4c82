/*
 * Defines a private Compose font family that maps the medium and normal weights to two bundled
 * font resources.
 */
package se.tortetia.developersettings.compose.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import se.tortetia.developersettings.R

private val filsonFamily = FontFamily(
    Font(R.font.filson_medium, FontWeight.Medium),
    Font(R.font.filson_regular, FontWeight.Normal)
)
