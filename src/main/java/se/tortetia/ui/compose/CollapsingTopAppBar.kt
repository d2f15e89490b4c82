/*
 * Draws a top app bar whose title shrinks and moves as a caller-supplied collapse progress goes
 * from 0 to 1. CollapsingTopBar wraps AppBar, which is a Surface holding one Row, and stacks a
 * navigation-icon slot, the title and the actions inside a Box. ProvideProgressTextStyle eases the
 * progress, picks headlineMedium or titleLarge as the ambient text style and passes a scale to the
 * title so its font size changes smoothly. TitleProgressPosition eases the same progress and
 * places the title bottom-aligned at a growing inset, or centred at the icon-width inset once the
 * eased value reaches 0.5. Both use FastOutLinearInEasing by default, so they switch at the same
 * point.
 */
package se.tortetia.ui.compose

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Subtracted from the 16 dp and 72 dp title insets below, giving 12 dp without an icon and 68 dp
 * with one.
 */
private val AppBarHorizontalPadding = 4.dp
internal val AppBarVerticalPadding = 16.dp
private val TitleHorizontalPaddingWithoutIcon = 16.dp - AppBarHorizontalPadding
private val TitleHorizontalPaddingWithIcon = 72.dp - AppBarHorizontalPadding
private val TitleInsetWithoutIcon = Modifier.width(TitleHorizontalPaddingWithoutIcon)

@Composable
fun CollapsingTopBar(
    modifier: Modifier = Modifier,
    title: String,
    collapseProgress: Float = 0f,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(backgroundColor),
    elevation: Dp
) {
    // Padding and shape are fixed here, so callers can only set colours, elevation and the
    // modifier.
    val contentPadding = PaddingValues(0.dp)
    val shape = RectangleShape
    AppBar(
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = elevation,
        contentPadding = contentPadding,
        shape = shape
    ) {
        // A Box stacks its children at the top start, so the icon slot, the title and the actions
        // Row overlap. The title's horizontal offset comes from TitleProgressPosition, and the
        // actions reach the right edge because their Row fills the width.
        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
            if (navigationIcon == null) {
                Spacer(TitleInsetWithoutIcon)
            } else {
                // The slot is 68 dp wide, the same as the title's collapsed inset, so a collapsed
                // title starts just past the icon.
                Row(
                    modifier = Modifier
                        .height(AppBarCollapsedHeight)
                        .width(TitleHorizontalPaddingWithIcon),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icons get onSurface here, overriding the onSurfaceVariant that AppBar
                    // provides to the rest of the content.
                    CompositionLocalProvider(
                        LocalContentColor provides MaterialTheme.colorScheme.onSurface,
                        content = navigationIcon
                    )
                }
            }
            // titleLarge is the collapsed style and headlineMedium the expanded one, so at
            // progress 0 the title takes the headline size. Inside the lambda, LocalTextStyle is
            // the merged style, so its size times textScale gives the interpolated size. The
            // colour is set explicitly because AppBar's content colour would otherwise apply.
            ProvideProgressTextStyle(
                  MaterialTheme.typography.titleLarge,
                  MaterialTheme.typography.headlineMedium,
                collapseProgress = collapseProgress) { textScale ->
                        TitleProgressPosition(
                            title = {
                                Text(
                                    title,
                                    color = contentColorFor(backgroundColor),
                                    fontSize = LocalTextStyle.current.fontSize * textScale
                                )
                            },
                            progress = collapseProgress
                        )
        }

            // Actions sit right-aligned in a strip of collapsed height at the top, whatever the
            // bar's total height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppBarCollapsedHeight),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                actions()
            }
        }
    }
}

@Composable
private fun AppBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    contentColor: Color,
    elevation: Dp,
    contentPadding: PaddingValues,
    shape: Shape,
    content: @Composable RowScope.() -> Unit
) {
    // The Surface draws the background, shape and shadow; its contentColor is then shadowed for
    // all children by the provider below.
    Surface(
        modifier = modifier,
        shape = shape,
        color = backgroundColor,
        contentColor = contentColor,
        shadowElevation = elevation
    ) {
        // onSurfaceVariant becomes the default content colour, for example for the actions.
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurfaceVariant) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(contentPadding),
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
        }
    }
}

@Composable
fun TitleStartPreview() {
    // Shows TitleProgressPosition alone in a 120 dp box with progress 2f and up to three lines of
    // titleLarge text.
    Box(Modifier.height(120.dp), contentAlignment = Alignment.TopStart) {
        TitleProgressPosition(
            title = {
                Text(
                    "Start Preview",
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleLarge
                )
            },
            progress = 2f
        )
    }
}

@Composable
fun TitleEndPreview() {
    // At progress 1 the eased fraction is 1, so the 70 dp wide, two-line headline is centred
    // vertically in the 56 dp box at the 68 dp inset.
    Box(Modifier.height(56.dp), contentAlignment = Alignment.TopStart) {
        TitleProgressPosition(
            title = {
                Text(
                    "An Example of the End progress",
                    modifier=Modifier.width(70.dp),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.headlineMedium
                )
            },
            progress = 1f
        )
    }
}

/**
 * Sizes itself to the incoming maximum width and height and places each title child inside that
 * area.
 */
@Composable
private fun
        TitleProgressPosition(
    title: @Composable () -> Unit,
    progress: Float,
    startHorizontalPadding: Dp = TitleHorizontalPaddingWithoutIcon,
    endHorizontalPadding: Dp = TitleHorizontalPaddingWithIcon,
    easing: Easing = FastOutLinearInEasing,
    modifier: Modifier = Modifier
) {
    // Progress is eased first, and both the padding and the placement branch on the eased value
    // rather than on the raw progress.
    val collapseFraction = easing.transform(progress)
     // Interpolates linearly between the two insets: with the defaults of 12 dp and 68 dp, an
     // eased value of 0.25 gives 12 + 56 × 0.25 = 26 dp.
     val horizontalPadding =
                startHorizontalPadding +
                        (endHorizontalPadding - startHorizontalPadding) * collapseFraction
            val horizontalPaddingPx = with(LocalDensity.current) { horizontalPadding.toPx() }
            val endHorizontalPaddingPx = with(LocalDensity.current) { endHorizontalPadding.toPx() }

            // The measure policy is remembered on the three values it reads, so a new policy is
            // built whenever any of them changes.
            Layout(
                content = title,
                modifier = modifier,
                measurePolicy = remember(collapseFraction, horizontalPaddingPx, endHorizontalPaddingPx) {
                    // Each child is measured with the parent's constraints unchanged, so nothing
                    // here narrows the title.
                    MeasurePolicy { measurables, constraints ->
                        val placeables = measurables.map { measurable ->
                            measurable.measure(constraints)
                        }

                            // Takes the full maximum width and height, so this layout needs
                            // bounded constraints in both directions.
                            layout(constraints.maxWidth, constraints.maxHeight) {
                                // Below 0.5 the title sits bottom-aligned at the interpolated
                                // inset; from 0.5 up it jumps to the 68 dp inset and is centred
                                // vertically. For example, a 40 dp tall title in 120 dp gets y =
                                // 80 at 0.25 and y = 40 at 0.75.
                                placeables.forEach {placeable ->
                                    val xCoord = if (collapseFraction < 0.5f ) horizontalPaddingPx.roundToInt() else endHorizontalPaddingPx.roundToInt();
                                    // Integer division rounds the centred offset down, for example
                                    // (56 − 33) / 2 = 11.
                                    val yCoord = if (collapseFraction < 0.5f ) {
                                        constraints.maxHeight -
                                                placeable.measuredHeight
                                    } else {
                                        (constraints.maxHeight - placeable.measuredHeight) / 2
                                    }
                                    placeable.place(xCoord, yCoord)
                                }

                            }
                        }
                    }
                )
            
        }

@Composable
fun ProvideProgressTextStyle(
    start: TextStyle,
    end: TextStyle,
    easing: Easing = FastOutLinearInEasing,
    collapseProgress: Float,
    content: @Composable (Float) -> Unit
) {
    // These are the raw numbers of the two font sizes; the ratios below only make sense when both
    // sizes are in the same unit.
    val startSize = start.fontSize.value
    val endSize = end.fontSize.value
    val collapseFraction = easing.transform(collapseProgress)
    // Runs from end's size at an eased value of 0 to start's size at 1; with sizes 22 and 28, an
    // eased value of 0.25 gives 28 − 6 × 0.25 = 26.5.
    val fontSize = endSize - (endSize - startSize) * collapseFraction

    val scaleToApply: Float
    val textStyle: TextStyle

    // The style flips at 0.5, so weight and other attributes change once while the scale keeps the
    // size continuous. At 0.25 the scale is 26.5 / 28 ≈ 0.946 on size 28; at 0.75 the size is 23.5
    // and the scale is 23.5 / 22 ≈ 1.068 on size 22.
    if (collapseFraction < 0.5f) {
        scaleToApply = fontSize / endSize
        textStyle = LocalTextStyle.current.merge(end)
    } else {
        scaleToApply = fontSize / startSize
        textStyle = LocalTextStyle.current.merge(start)
    }

    // content sees the merged style through LocalTextStyle and gets only the scale, so it must
    // multiply the ambient size itself, as CollapsingTopBar does.
    CompositionLocalProvider(
        LocalTextStyle provides textStyle
    ) { content(scaleToApply) }
}
