/*
 * Declares the Keycloak requests of the BankID login for Retrofit: the PKCE authorization start,
 * the token exchange and refresh, logout, and three calls whose whole address is passed in. Every
 * call suspends and returns the raw Response, so the caller checks the status.
 */
package se.rentavan.feature.bankid

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import se.tortetia.network.model.NetworkBankIdCompletionResult
import se.tortetia.network.model.NetworkBankIdInfo
import se.tortetia.network.model.NetworkBankIdLogInResult
import se.tortetia.network.model.NetworkBankIdTokenResult
import se.tortetia.network.model.NetworkRefreshQrCode

/**
 * The Keycloak endpoints of the BankID login, decoded into the network models.
 */
internal interface RetrofitBankIdApi {
    /**
     * This is the form-encoded code exchange. codeVerifier must be the verifier whose challenge
     * was sent to getBankIDInfo, or the token endpoint rejects the code.
     */
    @POST("auth/realms/mittptj/protocol/openid-connect/token")
    @FormUrlEncoded
    suspend fun getToken(
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String,
    ): Response<NetworkBankIdTokenResult>

    /**
     * This uses the same endpoint as getToken. The grant type passed in picks the refresh flow.
     */
    @POST("auth/realms/mittptj/protocol/openid-connect/token")
    @FormUrlEncoded
    suspend fun refreshToken(
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
    ): Response<NetworkBankIdTokenResult>

    /**
     * The fixed query already holds the client, scope, redirect and S256 method. Only the
     * challenge varies, so the matching verifier has to be kept for getToken.
     */
    @GET("auth/realms/mittptj/protocol/openid-connect/auth?code_challenge_method=S256&response_type=code&client_id=app&scope=openid&redirect_uri=https://portal.example")
    suspend fun getBankIDInfo(@Query("code_challenge") challenge: String): Response<NetworkBankIdInfo>

    @GET
    suspend fun completeLogin(@Url url: String): Response<NetworkBankIdCompletionResult>

    @GET
    suspend fun refreshQrCode(@Url qrPollingUrl: String): Response<NetworkRefreshQrCode>

    @GET
    suspend fun pollBankIDSignInResult(@Url url: String): Response<NetworkBankIdLogInResult>

    @GET("auth/realms/mittptj/protocol/openid-connect/logout")
    suspend fun logout(@Query("id_token_hint") idTokenHint: String): Response<Unit>
}
