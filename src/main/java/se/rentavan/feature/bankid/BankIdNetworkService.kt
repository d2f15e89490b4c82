/*
 * Exposes the BankID endpoints as suspend calls that return ApiResponse values for token exchange
 * and refresh, QR refresh, authentication, polling, login completion and logout. The Retrofit API
 * is built from the current ApiMode's backend URL and the redirect-intercepting OkHttp client. It
 * is rebuilt whenever the mode flow emits, so each call goes to the most recently selected
 * backend. Every call except logout passes its wrapped result through throwIfEmptyResponse.
 */
package se.rentavan.feature.bankid

import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import se.tortetia.common.GlobalScope
import se.tortetia.network.ApiMode
import se.tortetia.network.ApiModeProvider
import se.tortetia.network.ApiResponse
import se.tortetia.network.HttpClientType
import se.tortetia.network.Type
import se.tortetia.network.addDefaultFactories
import se.tortetia.network.model.NetworkBankIdCompletionResult
import se.tortetia.network.model.NetworkBankIdInfo
import se.tortetia.network.model.NetworkBankIdLogInResult
import se.tortetia.network.model.NetworkBankIdTokenResult
import se.tortetia.network.model.NetworkRefreshQrCode
import se.tortetia.network.throwIfEmptyResponse
import se.tortetia.network.wrapApiResponse

@Singleton
internal class BankIdNetworkService @Inject constructor(
    private val apiModeProvider: ApiModeProvider,
    @HttpClientType(
        Type.REDIRECT_INTERCEPTING,
    ) private val okHttpClient: Lazy<OkHttpClient>,
    @GlobalScope private val globalScope: CoroutineScope,
) {
    // Keep a reference of [RetrofitBankIdApi] and update the instance when API mode updates.
    private var bankIDApi: RetrofitBankIdApi =
        retrofit(apiModeProvider.apiMode.value).create(RetrofitBankIdApi::class.java)

    init {
        // Collects the mode flow for the life of the global scope, and each emission swaps in a
        // new API instance. A call that has already started keeps the instance it read before
        // suspending.
        globalScope.launch {
            apiModeProvider.apiMode.collect {
                bankIDApi = retrofit(it).create(RetrofitBankIdApi::class.java)
            }
        }
    }

    /**
     * Authorization-code exchange: the caller supplies the code and its PKCE verifier, while the
     * client id, grant type and redirect URI are fixed here.
     */
    suspend fun getToken(code: String, codeVerifier: String): ApiResponse<NetworkBankIdTokenResult> = bankIDApi.getToken(
        clientId = "app",
        grantType = "authorization_code",
        redirectUri = "https://portal.example",
        code = code,
        codeVerifier = codeVerifier,
    )
        .wrapApiResponse().throwIfEmptyResponse()

    suspend fun refreshToken(refreshToken: String): ApiResponse<NetworkBankIdTokenResult> = bankIDApi.refreshToken(
        clientId = "app",
        grantType = "refresh_token",
        refreshToken = refreshToken,
    ).wrapApiResponse().throwIfEmptyResponse()

    suspend fun refreshQrCode(pollUrl: String): ApiResponse<NetworkRefreshQrCode> = bankIDApi.refreshQrCode(pollUrl).wrapApiResponse().throwIfEmptyResponse()
    suspend fun authenticate(challenge: String): ApiResponse<NetworkBankIdInfo> = bankIDApi.getBankIDInfo(challenge).wrapApiResponse().throwIfEmptyResponse()
    suspend fun completeLogin(url: String): ApiResponse<NetworkBankIdCompletionResult> = bankIDApi.completeLogin(url).wrapApiResponse().throwIfEmptyResponse()
    suspend fun collect(pollUrl: String): ApiResponse<NetworkBankIdLogInResult> = bankIDApi.pollBankIDSignInResult(pollUrl).wrapApiResponse().throwIfEmptyResponse()
    /**
     * There is no empty-body check here because the response type is Unit.
     */
    suspend fun logout(idToken: String): ApiResponse<Unit> = bankIDApi.logout(idToken).wrapApiResponse()
    /**
     * Builds a client for one mode. It is called once at construction and again on every mode
     * emission.
     */
    private fun retrofit(apiMode: ApiMode): Retrofit {
        return Retrofit.Builder()
            .baseUrl(apiMode.ptjBackendUrl)
            .addDefaultFactories(okHttpClient)
            .build()
    }
}
