/*
 * Draws the settings screen: a Scaffold with a centered top bar over a LazyColumn whose items come
 * from SettingsLazyColumnContent, built from the ViewState, with user actions passed back through
 * onViewAction. The list's scroll state decides whether the top bar shows a shadow. A screen view
 * is logged once when the screen enters composition.
 */
package se.tortetia.settings.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.tortetia.analytics.Analytics
import se.tortetia.settings.R
import se.tortetia.settings.SettingsViewAction
import se.tortetia.settings.ViewState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(viewState: ViewState, analytics: Analytics?, onViewAction: (SettingsViewAction) -> Unit) {
    TrackScreenView(analytics)

    val listState = rememberLazyListState()
    // The top bar gets a shadow once the list has been scrolled
    val shouldElevateTopBarState = remember {
        // derivedStateOf makes readers recompose only when the boolean flips, not on every
        // scrolled pixel, and remember keeps the same derived state across recompositions.
        derivedStateOf {
            // At index 0 with offset 0 the result is false; scrolling 12 px into the first item
            // makes it true.
            listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0
        }
    }
    val shouldElevateTopBar by shouldElevateTopBarState
    // The title takes the background's content colour; the theme's surface content colour is white.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.background,
        titleContentColor = MaterialTheme.colorScheme.onBackground,
    )

    Scaffold(topBar = {
        CenterAlignedTopAppBar(title = { Text(text = stringResource(R.string.tab_settings)) },
            modifier = Modifier.shadow(elevation = (if (shouldElevateTopBar) 8 else 0).dp),
            colors = colors)
    }) { contentPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = contentPadding,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = SettingsLazyColumnContent(viewState, onViewAction),
        )
    }
}

@Composable
private fun TrackScreenView(analytics: Analytics?) {
    // The Unit key runs the block once per entry into composition, so recompositions do not log
    // again.
    LaunchedEffect(Unit) {
        analytics?.logScreen("more")
    }
}

@Composable
@PreviewUiMode
fun SettingsScreenPreview() {
    // Null analytics skips logging, and the empty lambda ignores every action.
    SettingsScreen(ViewState(isLoggedIn = true, engineeringModeEnabled = true, requestExist = true, versionName = "1.0"), null) {}
}
