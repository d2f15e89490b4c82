/*
 * Wraps the backend's BankID endpoints in suspend calls, each forwarding to a Retrofit-generated
 * BankIDApi and passing the result through wrapApiResponse. The client is built from the current
 * API mode at construction, and a coroutine on the global scope rebuilds it whenever the mode
 * emits, so later calls reach the new backend. The polling and QR calls take their URLs from a
 * BankIDInfo.
 */
package se.tortetia.api.ptj

import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import se.tortetia.api.ptj.bankID.BankIDApi
import se.tortetia.api.ptj.bankID.BankIDInfo
import se.tortetia.api.ptj.bankID.BankIDLogInResult
import se.tortetia.api.ptj.bankID.BankIdCompletionResult
import se.tortetia.api.ptj.bankID.BankIdTokenResult
import se.tortetia.api.ptj.bankID.RefreshQrCode
import se.tortetia.common.GlobalScope
import se.tortetia.network.ApiMode
import se.tortetia.network.ApiModeProvider
import se.tortetia.network.ApiResponse
import se.tortetia.network.HttpClientType
import se.tortetia.network.Type
import se.tortetia.network.addDefaultFactories
import se.tortetia.network.throwIfEmptyResponse
import se.tortetia.network.wrapApiResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BankIdService @Inject constructor(
  private val apiModeProvider: ApiModeProvider,
  @HttpClientType(Type.REDIRECT_INTERCEPTING) private val okHttpClient: Lazy<OkHttpClient>,
  @GlobalScope private val globalScope: CoroutineScope
) {

  /**
   * Reassigned by the mode collector, so each call uses whichever instance is current when it
   * starts.
   */
  private var bankIDApi: BankIDApi

  init {
    bankIDApi = retrofit(apiModeProvider.apiMode.value).create(BankIDApi::class.java)

    // Rebuild the API whenever the backend mode changes.
    globalScope.launch {
      // Each emitted mode replaces the client; the collector runs as long as the global scope
      // does.
      apiModeProvider.apiMode.collect { newApiMode ->
        bankIDApi = retrofit(newApiMode).create(BankIDApi::class.java)
      }
    }
  }

  /**
   * Exchanges an authorization code and its PKCE verifier for tokens, with a fixed client id,
   * grant type and redirect URI.
   */
  suspend fun getToken(code: String, codeVerifier: String): ApiResponse<BankIdTokenResult> =
    bankIDApi.getToken(
      clientId = "app",
      grantType = "authorization_code",
      redirectUri = "https://portal.example",
      code = code,
      codeVerifier = codeVerifier
    )
      .wrapApiResponse()
      .throwIfEmptyResponse()

  /**
   * Uses the same client id as getToken, so a refresh is tied to that client.
   */
  suspend fun refreshToken(refreshToken: String): ApiResponse<BankIdTokenResult> =
    bankIDApi.refreshToken(
      clientId = "app", grantType = "refresh_token", refreshToken = refreshToken
    )
      .wrapApiResponse()
      .throwIfEmptyResponse()

  suspend fun refreshQrCode(bankIDInfo: BankIDInfo): ApiResponse<RefreshQrCode> =
    bankIDApi.refreshQrCode(qrPollingUrl = bankIDInfo.qrPollingUrl)
      .wrapApiResponse()
      .throwIfEmptyResponse()

  suspend fun getBankIDInfo(challenge: String): ApiResponse<BankIDInfo> =
    bankIDApi.getBankIDInfo(challenge = challenge)
      .wrapApiResponse()
      .throwIfEmptyResponse()

  suspend fun completeLogin(url: String): ApiResponse<BankIdCompletionResult> =
    bankIDApi.completeLogin(url = url)
      .wrapApiResponse()
      .throwIfEmptyResponse()

  /**
   * Polls the URL from BankIDInfo rather than a fixed endpoint.
   */
  suspend fun pollBankIDSignInResult(bankIDInfo: BankIDInfo): ApiResponse<BankIDLogInResult> =
    bankIDApi.pollBankIDSignInResult(url = bankIDInfo.pollingUrl)
      .wrapApiResponse()
      .throwIfEmptyResponse()

  /**
   * Skips throwIfEmptyResponse, since the expected body type is Void.
   */
  suspend fun logout(idToken: String): ApiResponse<Void> =
    bankIDApi.logout(idTokenHint = idToken)
      .wrapApiResponse()

  /**
   * Every mode gets the same lazy client, so only the base URL differs between rebuilds.
   */
  private fun retrofit(apiMode: ApiMode): Retrofit =
    Retrofit.Builder().baseUrl(apiMode.ptjBackendUrl)
      .addDefaultFactories(okHttpClient)
      .build()
}
