/*
 * Bundles the developer-mode choices: an API mode plus two on/off flags.
 */
package se.tortetia.developersettings

import se.tortetia.network.ApiMode

data class DeveloperModeViewState(
    val apiMode: ApiMode,
    val useFrendaDevEnv: Boolean,
    val forceBankIdQrCode: Boolean
)
