/*
 * Holds the selected ApiMode and the useFrendaDevEnv flag in state flows that are exposed
 * read-only and changed only through the setters. The starting mode follows the build
 * configuration, and the flag starts as false. Nothing here stores the values, so changes last
 * only as long as this singleton.
 */
package se.tortetia.network

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.tortetia.common.AppConfiguration

@Singleton
class ApiModeProviderImpl
    @Inject
    constructor(
        appConfiguration: AppConfiguration,
    ) : MutableApiModeProvider {
        private val initialApiMode =
            when (appConfiguration) {
                AppConfiguration.RELEASE -> ApiMode.PROD
                // The QA build starts on DEMO, not on ApiMode.QA.
                AppConfiguration.QA -> ApiMode.DEMO
                AppConfiguration.DEBUG -> ApiMode.STAGE
            }
        private val _apiMode: MutableStateFlow<ApiMode> = MutableStateFlow(initialApiMode)
        override val apiMode: StateFlow<ApiMode> = _apiMode

        private val _useFrendaDevEnv: MutableStateFlow<Boolean> = MutableStateFlow(false)
        override val useFrendaDevEnv: StateFlow<Boolean> = _useFrendaDevEnv

        // A StateFlow ignores a value equal to its current one, so setting the same mode again
        // sends nothing to collectors.
        override fun setApiMode(apiMode: ApiMode) {
            _apiMode.value = apiMode
        }

        override fun setUseFrendaDevEnv(useFrendaDevEnv: Boolean) {
            _useFrendaDevEnv.value = useFrendaDevEnv
        }
    }
