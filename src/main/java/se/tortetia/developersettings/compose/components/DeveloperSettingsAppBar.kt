package se.tortetia.developersettings.compose.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DeveloperSettingsAppBar(
    modifier: Modifier = Modifier,
    onNavigationIconClicked: () -> Unit
) {
    // The bar uses the screen's background colour instead of the default container colour, so it
    // blends with the content below; its back arrow takes the background's content colour.
    val tabColors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.background,
        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
    )
    TopAppBar(
        title = {},
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = { onNavigationIconClicked() }) {
                Icon(Icons.Filled.ArrowBack, null)
            }
        },
        colors = tabColors
    )
}
