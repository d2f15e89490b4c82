/*
 * Retrofit endpoints for an OpenID Connect realm. Token exchange and refresh post form fields to
 * the same token path, the auth call starts a PKCE login with an S256 challenge, and logout ends
 * the server session.
 */
package se.tortetia.api.ptj.bankID

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface BankIDApi {

    @POST("auth/realms/mittptj/protocol/openid-connect/token")
    @FormUrlEncoded
    suspend fun refreshToken(
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String
    ): Response<BankIdTokenResult>

    /**
     * The server issues tokens only when code_verifier matches the challenge that was sent to the
     * auth endpoint.
     */
    @POST("auth/realms/mittptj/protocol/openid-connect/token")
    @FormUrlEncoded
    suspend fun getToken(
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String
    ): Response<BankIdTokenResult>

    @GET("auth/realms/mittptj/protocol/openid-connect/auth?code_challenge_method=S256&response_type=code&client_id=app&scope=openid&redirect_uri=https://portal.example")
    suspend fun getBankIDInfo(@Query("code_challenge") challenge: String): Response<BankIDInfo>

    /**
     * These three calls go to the URL given at call time, resolved against the base URL, instead
     * of a fixed path.
     */
    @GET
    suspend fun completeLogin(@Url url: String): Response<BankIdCompletionResult>

    @GET
    suspend fun refreshQrCode(@Url qrPollingUrl: String): Response<RefreshQrCode>

    @GET
    suspend fun pollBankIDSignInResult(@Url url: String): Response<BankIDLogInResult>

    @GET("auth/realms/mittptj/protocol/openid-connect/logout")
    suspend fun logout(@Query("id_token_hint") idTokenHint: String): Response<Void>

}
