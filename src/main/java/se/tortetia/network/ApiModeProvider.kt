/*
 * A read-only view of the selected backend environment and the useFrendaDevEnv flag as observable
 * state.
 */
package se.tortetia.network

import kotlinx.coroutines.flow.StateFlow

interface ApiModeProvider {
    val apiMode: StateFlow<ApiMode>
    val useFrendaDevEnv: StateFlow<Boolean>
}
