/*
 * Gives call code a client for the Vonage video call endpoints whose base URL follows the current
 * API mode. Each suspend method sends a video id to one endpoint and wraps the result as an
 * ApiResponse. waitForAnswer also passes its result through throwIfEmptyResponse. The client is
 * built once at construction, then rebuilt from a global-scope collector on each emitted mode.
 */
package se.tortetia.api.ptj

import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import se.tortetia.api.ptj.vonage.CallInfo
import se.tortetia.api.ptj.vonage.VideoRequest
import se.tortetia.api.ptj.vonage.VonageApi
import se.tortetia.common.GlobalScope
import se.tortetia.network.ApiMode
import se.tortetia.network.ApiModeProvider
import se.tortetia.network.ApiResponse
import se.tortetia.network.HttpClientType
import se.tortetia.network.Type
import se.tortetia.network.addDefaultFactories
import se.tortetia.network.throwIfEmptyResponse
import se.tortetia.network.wrapApiResponse

@Singleton
class VonageApiService @Inject constructor(
    private val apiModeProvider: ApiModeProvider,
    @HttpClientType(Type.REDIRECT_INTERCEPTING)
    private val okHttpClient: Lazy<OkHttpClient>,
    @HttpClientType(Type.AUTHENTICATED)
    private val authenticatedOkHttpClient: Lazy<OkHttpClient>,
    @GlobalScope private val globalScope: CoroutineScope,
) {
    /**
     * Replaced by the collector in init. Each call reads it once when it starts, so a request
     * already running keeps the client it began with.
     */
    private var vonageApi: VonageApi

    init {
        // Built synchronously so the field is set before any method runs, instead of waiting for
        // the collector.
        vonageApi = authenticatedRetrofit(apiModeProvider.apiMode.value).create(VonageApi::class.java)

        // Rebuild the API client whenever the API mode changes
        globalScope.launch {
            apiModeProvider.apiMode.collect { apiMode ->
                vonageApi = authenticatedRetrofit(apiMode).create(VonageApi::class.java)
            }
        }
    }

    suspend fun waitForAnswer(videoId: String): ApiResponse<CallInfo> =
        vonageApi.waitForAnswer(videoId).wrapApiResponse().throwIfEmptyResponse()

    suspend fun endCall(videoId: String): ApiResponse<ResponseBody> =
        vonageApi.endCall(VideoRequest(videoId)).wrapApiResponse()

    suspend fun abortCall(videoId: String): ApiResponse<ResponseBody> =
        vonageApi.abortCall(VideoRequest(videoId)).wrapApiResponse()

    suspend fun initVideoCall(videoId: String): ApiResponse<ResponseBody> =
        vonageApi.initCall(VideoRequest(videoId)).wrapApiResponse()

    /**
     * Clients in every mode use the authenticated OkHttp client, and only the base URL varies with
     * apiMode.
     */
    private fun authenticatedRetrofit(apiMode: ApiMode): Retrofit =
        Retrofit.Builder()
            .baseUrl(apiMode.ptjApiUrl)
            .addDefaultFactories(authenticatedOkHttpClient)
            .build()
}
