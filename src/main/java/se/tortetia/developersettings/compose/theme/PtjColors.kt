/*
 * Holds two shared Compose colours, one for secondary text and one for a light background.
 */
package se.tortetia.developersettings.compose.theme

import androidx.compose.ui.graphics.Color

object PtjColors {
    // Object Colors
    val textSecondary = Color(0x8B000000)

    val backgroundLight = Color(0xFFF3F3F3)

}
