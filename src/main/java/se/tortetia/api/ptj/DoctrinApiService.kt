/*
 * Keeps a Retrofit-built DoctrinApi client pointed at the patient URL of the current API mode and
 * exposes its logout call. The client is built once during construction from the mode provider's
 * current value. A coroutine in the global scope then collects the mode flow and replaces the
 * client on each emitted mode. logout calls whichever instance was assigned last.
 */
package se.tortetia.api.ptj

import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import se.tortetia.api.ptj.doctrin.DoctrinApi
import se.tortetia.common.GlobalScope
import se.tortetia.network.ApiMode
import se.tortetia.network.ApiModeProvider
import se.tortetia.network.ApiResponse
import se.tortetia.network.HttpClientType
import se.tortetia.network.Type
import se.tortetia.network.addDefaultFactories
import se.tortetia.network.wrapApiResponse

@Singleton
class DoctrinApiService @Inject constructor(
    private val apiModeProvider: ApiModeProvider,
    @HttpClientType(Type.DEFAULT) private val okHttpClient: Lazy<OkHttpClient>,
    @GlobalScope private val globalScope: CoroutineScope
) {
    private var doctrinApi: DoctrinApi

    init {
        // Built synchronously because Kotlin requires this non-null var to be set before the
        // constructor finishes, so logout works before the collector runs.
        doctrinApi = retrofit(apiModeProvider.apiMode.value).create(DoctrinApi::class.java)
        // Rebuild the API whenever the API mode changes
        globalScope.launch {
            apiModeProvider.apiMode.collect { mode ->
                doctrinApi = retrofit(mode).create(DoctrinApi::class.java)
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun logout(
        url: String,
        cookie: String
    ): ApiResponse<Void> {
        // The result of the generated logout call is converted into ApiResponse by
        // wrapApiResponse.
        return doctrinApi.logout(url, cookie).wrapApiResponse()
    }

    /**
     * Each new mode gets a fresh Retrofit instance, because a Retrofit base URL is fixed once it
     * is built.
     */
    private fun retrofit(apiMode: ApiMode): Retrofit =
        Retrofit.Builder()
            .baseUrl(apiMode.patientUrl)
            .addDefaultFactories(okHttpClient)
            .build()
}
