/*
 * Lets a top bar change height between a collapsed and an expanded size while nested content
 * scrolls. A CollapseState in Compose state holds the height range, the current height and the
 * progress. A NestedScrollConnection updates that state through withDelta before and after the
 * child scrolls. CollapsingScaffold reads the state to pad the content and size the bar, so the
 * connection and the scaffold must share one MutableState.
 */
package se.tortetia.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import timber.log.Timber

/**
 * The two heights are converted to pixels to form the range that the state starts from.
 */
val AppBarCollapsedHeight = 56.dp
val AppBarExpandedHeight = 126.dp

@Composable
fun rememberCollapseState(key: Any): MutableState<CollapseState> {
    val density = LocalDensity.current
    // The state is rebuilt only when key changes, so a later density change has no effect until
    // key changes.
    return remember(key) {
        val range = with(density) {
            AppBarCollapsedHeight.roundToPx().toFloat()..AppBarExpandedHeight.roundToPx().toFloat()
        }
        // The state starts fully expanded. At density 1 the range is 56f..126f, so height and
        // offset are 126 and progress is 1 - 70/70 = 0.
        mutableStateOf(
            CollapseState(
                toolbarHeightRange = range,
                height = range.endInclusive,
                offset = range.endInclusive,
                progress = 1 - (range.endInclusive - range.start) / (range.endInclusive - range.start)
            )
        )
    }
}

@Composable
fun rememberCollapseState(range: ClosedFloatingPointRange<Float>): MutableState<CollapseState> {
    // There is no key, so a different range passed on recomposition is ignored.
    return remember {
        mutableStateOf(
            CollapseState(
                toolbarHeightRange = range,
                height = range.endInclusive,
                offset = range.endInclusive,
                progress = 1 - (range.endInclusive - range.start) / (range.endInclusive - range.start)
            )
        )
    }
}

@Composable
fun rememberCollapseScrollConnection(
    key: Any,
    state: MutableState<CollapseState> = rememberCollapseState(Unit)
): NestedScrollConnection =
    remember(key) {
        // The connection captures state, so it keeps the first state it saw until key changes.
        object : NestedScrollConnection {
            // Consumes the part of the scroll that changed the collapse height.
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {

                val height = state.value.height
                state.value = state.value.withDelta(available.y)
                Timber.d("State ${state.value}")
                // Reports the change in height as consumed vertical scroll. For example, a height
                // change from 100 to 90 returns Offset(0, -10), and the child gets only the rest.
                return Offset(0f, state.value.height - height)
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                Timber.d("consumed ${consumed.y} + available: ${available.y}")
                // Applies the scroll left over after the child with its sign reversed. Returning
                // super's result consumes nothing more.
                state.value = state.value.withDelta(available.y * -1)
                return super.onPostScroll(consumed, available, source)
            }
        }
    }

@Composable
fun CollapsingScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable (progress: Float, height: Dp) -> Unit,
    state: MutableState<CollapseState> = rememberCollapseState(Unit),
    connection: NestedScrollConnection = rememberCollapseScrollConnection(Unit, state),
    content: @Composable (PaddingValues) -> Unit
) {

    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(connection),
        contentAlignment = Alignment.TopStart
    ) {
        val density = LocalDensity.current
        val height: Dp = with(density) { state.value.height.toDp() }
        // Content is placed first and padded by the current bar height. The bar is placed second,
        // so it draws on top.
        content(PaddingValues(top = height))
        topBar(state.value.progress, height)
    }
}
