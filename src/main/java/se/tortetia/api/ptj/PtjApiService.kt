/*
 * Keeps a Retrofit-built AccountApi client pointed at the current API mode's ptjApiUrl and exposes
 * two calls: request account removal and query its status. Both calls use the authenticated OkHttp
 * client, unlike the default client in DoctrinApiService. The client is built during construction
 * from the mode provider's current value. A coroutine in the global scope then swaps it on every
 * mode the flow emits. Each call reads the field at call time, so it goes to the mode's URL that
 * was current when it started.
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
import se.tortetia.api.ptj.account.AccountApi
import se.tortetia.common.GlobalScope
import se.tortetia.network.ApiMode
import se.tortetia.network.ApiModeProvider
import se.tortetia.network.ApiResponse
import se.tortetia.network.HttpClientType
import se.tortetia.network.Type
import se.tortetia.network.addDefaultFactories
import se.tortetia.network.wrapApiResponse

@Singleton
class PtjApiService @Inject constructor(
    private val apiModeProvider: ApiModeProvider,
    @HttpClientType(Type.AUTHENTICATED) private val authenticatedOkHttpClient: Lazy<OkHttpClient>,
    @GlobalScope private val globalScope: CoroutineScope
) {
    /**
     * Assigned in init and reassigned by the collector coroutine on each mode change.
     */
    private var accountApi: AccountApi

    init {
        accountApi = authenticatedRetrofit(apiModeProvider.apiMode.value).create(AccountApi::class.java)
        // Rebuild the API whenever the API mode changes
        globalScope.launch {
            // Runs for the whole life of the global scope, rebuilding the authenticated Retrofit
            // for each emitted mode.
            apiModeProvider.apiMode.collect { mode ->
                accountApi = authenticatedRetrofit(mode).create(AccountApi::class.java)
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun removeAccount(): ApiResponse<ResponseBody> {
        return accountApi.removeAccountRequest().wrapApiResponse()
    }

    suspend fun removalStatus(): ApiResponse<ResponseBody> {
        // Like removeAccount, this passes the raw ResponseBody through wrapApiResponse without
        // parsing it.
        return accountApi.removeAccountStatus().wrapApiResponse()
    }

    /**
     * The lazy client is handed to addDefaultFactories rather than being resolved here.
     */
    private fun authenticatedRetrofit(apiMode: ApiMode): Retrofit =
        Retrofit.Builder()
            .baseUrl(apiMode.ptjApiUrl)
            .addDefaultFactories(authenticatedOkHttpClient)
            .build()
}
