package se.tortetia.developersettings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// List item that only adds 16dp of vertical space
internal val `ComposableSingletons$DeveloperSettingsScreenKt$2`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(16.dp))
}
