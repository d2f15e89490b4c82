/*
 * Declares fixed colour constants as ARGB hex values, all with alpha byte FF so they are fully
 * opaque; the theme's colour scheme assigns some of them to Material roles.
 */
package se.tortetia.ui.compose.theme

import androidx.compose.ui.graphics.Color

val White = Color(0xFFFFFFFF)
val LightBlue2 = Color(0xFFE5F7FC)
val LightBlue = Color(0xFF69D2F1)
val Blue = Color(0xFF1F7EA4)
val DarkBlue = Color(0xFF0B496E)
val Yellow = Color(0xFFFEC232)
val Purple = Color(0xFF8866C5)
val Green = Color(0xFF5BB415)
val Red = Color(0xFFD11725)
val Grey = Color(0xFF767679)
val Grey8 = Color(0xFFEBEBEB)
val Grey28 = Color(0xFFB8B8B8)
val Black = Color(0xFF000000)
