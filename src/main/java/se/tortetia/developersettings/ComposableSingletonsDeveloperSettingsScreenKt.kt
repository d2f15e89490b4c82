/*
 * Holds two reassignable list-item lambdas; each starts as a composable that only adds 16dp of
 * vertical space to its item.
 */
package se.tortetia.developersettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    internal var lambda_1: @Composable LazyItemScope.() -> Unit = `ComposableSingletons$DeveloperSettingsScreenKt$1`

    internal var lambda_2: @Composable LazyItemScope.() -> Unit = `ComposableSingletons$DeveloperSettingsScreenKt$2`
}
