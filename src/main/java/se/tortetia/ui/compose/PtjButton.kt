/*
 * Builds a full-width, pill-shaped Material 3 button whose elevation shadow is drawn as a separate
 * layer and cut away inside the button's shape, so nothing of the shadow shows through the
 * button's own area. PtjButton fixes the shape, padding, elevation and content, then hands off to
 * ClippedShadowButton. ClippedShadowButton wraps a Button with zero Material elevation in
 * ShadowBox. ShadowBox measures the button first, then sizes ClippedShadow to exactly that size
 * and places both at the origin with the shadow underneath. ClippedShadow draws the shadow with
 * the shape's outline clipped out.
 */
package se.tortetia.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumTouchTargetEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.tortetia.ui.compose.theme.PtjTheme

/**
 * Stacks five variants 16dp apart: plain, elevated, disabled, loading and custom-coloured.
 */
@Preview
@Composable
internal fun PreviewPtjButton() {
    PtjTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            PtjButton(text = "Normal", onClick = {})
            PtjButton(text = "Elevated", elevated = true, onClick = {})
            PtjButton(text = "Disabled", enabled = false, onClick = {})
            PtjButton(text = "Loading", loading = true, onClick = {})
            PtjButton(
                text = "Custom colors",
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondary,
                    contentColor = MaterialTheme.colorScheme.onSecondary
                ),
                onClick = {}
            )
        }
    }
}

/**
 * Always fills the maximum width, whatever modifier is passed. `elevated` chooses between a 16dp
 * and a 0dp shadow. The default colours read the theme's primary pair, so callers only pass
 * `colors` to override them.
 */
@Composable
fun PtjButton(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    loading: Boolean? = null,
    elevated: Boolean = false,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary
    )
) {
    ClippedShadowButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        elevation = if (elevated) 16.dp else 0.dp,
        shape = RoundedCornerShape(40.dp),
        border = null,
        colors = colors,
        contentPadding = PaddingValues(14.dp)
    ) {
        // The icon sits outside the loading branch, so it stays visible next to the spinner while
        // loading.
        icon?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = "",
                modifier = Modifier.padding(end = 16.dp)
            )
        }
        // `loading` is nullable, so only an explicit true shows the spinner; both null and false
        // show the text. The spinner uses the surface colour rather than the button's content
        // colour.
        if (loading == true) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.surface)
        } else {
            Text(
                text = text, style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight(600)
            )
        }
    }
}

/**
 * Draws the shadow of [shape] with the given [elevation], clipped so that
 * nothing is drawn inside the shape itself.
 */
@Composable
private fun ClippedShadow(
    elevation: Dp,
    shape: Shape,
    modifier: Modifier = Modifier,
) {
    // drawWithCache comes before shadow in the chain, so its onDrawWithContent wraps the shadow's
    // drawing: drawContent paints the shadow while the Difference clip removes everything inside
    // the outline.
    val shadowModifier = modifier
        .drawWithCache {
            // The path is kept across draws and rebuilt only when the size changes; because
            // lastSize starts as null, the first draw always builds it. For example, repeated
            // draws at 320×52 px reuse one path, while a resize to 320×60 px resets it and adds a
            // new outline.
            val path = Path()
            var lastSize: Size? = null
            fun updatePathIfNeeded() {
                if (size != lastSize) {
                    path.reset()
                    val outline: Outline = shape.createOutline(
                        size, layoutDirection, this
                    )
                    path.addOutline(outline)
                    lastSize = size
                }
            }
            onDrawWithContent {
                updatePathIfNeeded()
                val originalDrawSize = this.drawContext.size
                // Saving and restoring the canvas confines the Difference clip to the shadow, so
                // drawing that follows on the same canvas is not clipped.
                this.drawContext.canvas.save()
                this.drawContext.transform.clipPath(path, ClipOp.Difference)
                drawContent()
                this.drawContext.canvas.restore()
                // Puts back the draw size read before drawing, in case drawing the content changed
                // it.
                this.drawContext.size = originalDrawSize
            }
        }
        .shadow(
            elevation = elevation,
            shape = shape,
        )
    // Has no children and takes the minimum constraints as its size, so it relies on the parent
    // passing fixed constraints. ShadowBox does this, which makes the shadow exactly as large as
    // the button.
    Layout(
        modifier = shadowModifier,
    ) { _: List<Measurable>, constraints: Constraints ->
        layout(
            width = constraints.minWidth,
            height = constraints.minHeight,
        ) {
            // No-op
        }
    }
}

/**
 * Places a [ClippedShadow] under [content], with the shadow sized to match the content.
 */
@Composable
private fun ShadowBox(
    elevation: Dp,
    shape: Shape,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Emission order matters: the shadow comes first and the content second, which matches the
    // destructuring and the placement order below.
    Layout(
        content = {
            ClippedShadow(
                modifier = Modifier,
                elevation = elevation,
                shape = shape,
            )
            CompositionLocalProvider(
                LocalMinimumTouchTargetEnforcement provides false,
            ) {
                // Turning off minimum touch-target enforcement stops Material from adding
                // invisible padding around the Button. The measured size then equals the visible
                // shape, so the shadow lines up with the button's edges.
                content()
            }
        },
        modifier = modifier,
    ) { measurables: List<Measurable>, constraints: Constraints ->
        require(measurables.size == 2)
        // The destructuring depends on the `require` above and on the shadow being emitted first.
        val (shadow, content) = measurables
        // Only the content sees the incoming constraints. The shadow is then forced to the
        // content's exact size; for example, a 320×52 px button gives Constraints.fixed(320, 52).
        val contentPlaceable: Placeable = content.measure(constraints)
        val contentWidth: Int = contentPlaceable.width
        val contentHeight: Int = contentPlaceable.height
        val shadowConstraints: Constraints = Constraints.fixed(
            contentWidth,
            contentHeight,
        )
        val shadowPlaceable: Placeable = shadow.measure(
            constraints = shadowConstraints,
        )
        layout(
            width = contentWidth,
            height = contentHeight,
        ) {
            // Both children sit at the same origin. The shadow is placed first, so it is drawn
            // beneath the button.
            shadowPlaceable.place(0, 0)
            contentPlaceable.place(0, 0)
        }
    }
}

/**
 * Mirrors Button's parameters. `elevation` goes only to the clipped shadow, and the interaction
 * source is remembered per call site unless the caller supplies one.
 */
@Composable
private fun ClippedShadowButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: Dp = 0.dp,
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) {
    ShadowBox(
        modifier = modifier,
        elevation = elevation,
        shape = shape,
    ) {
        // Every elevation state is zero, so Material draws no shadow of its own on the button;
        // the clipped shadow under it gives the elevation.
        Button(
            onClick = onClick,
            enabled = enabled,
            shape = shape,
            colors = colors,
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp,
                hoveredElevation = 0.dp,
                disabledElevation = 0.dp,
            ),
            border = border,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
            content = content,
        )
    }
}
