/*
 * Wraps composable content in MaterialTheme with this app's colour scheme and PtjTypography, so
 * anything drawn inside PtjTheme reads them through MaterialTheme.
 */
package se.tortetia.ui.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not named here, such as outline or surfaceVariant, keep lightColorScheme's defaults; note
 * that surface is Blue with White content on it.
 */
private val LightColorPalette = lightColorScheme(
    primary = Yellow,
    onPrimary = Black,
    primaryContainer = Blue,
    onPrimaryContainer = White,
    secondary = DarkBlue,
    onSecondary = White,
    secondaryContainer = LightBlue2,
    onSecondaryContainer = Black,
    tertiary = Purple,
    onTertiary = White,
    tertiaryContainer = LightBlue2,
    onTertiaryContainer = Black,
    background = White,
    onBackground = Black,
    surface = Blue,
    onSurface = White,
    inverseOnSurface = Blue,
    error = Red,
    onError = White,
)

// The dark theme currently reuses the light palette
private val DarkColorPalette = LightColorPalette

@Composable
fun PtjTheme(
    useDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Both branches give the same scheme, so useDarkTheme, which defaults to the system setting,
    // leaves the colours unchanged.
    val colors = if (useDarkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colorScheme = colors,
        typography = PtjTypography,
        content = content
    )
}
