package se.rentavan.feature.bankid.data

import javax.inject.Inject
import javax.inject.Singleton
import se.rentavan.feature.bankid.BankIdNetworkService
import se.rentavan.feature.bankid.asDomainModel
import se.rentavan.feature.bankid.data.model.BankIdCollect
import se.rentavan.feature.bankid.data.model.BankIdComplete
import se.rentavan.feature.bankid.model.BankIdAuthRequest
import se.rentavan.feature.bankid.model.BankIdAuthResponse
import se.tortetia.common.AuthTokenManager
import se.tortetia.network.unwrapApiResponse

/**
 * The BankID login against Keycloak: each call throws when the backend answers with an error.
 */
@Singleton
class BankIdRepository @Inject internal constructor(
    private val apiService: BankIdNetworkService,
    private val tokenManager: AuthTokenManager,
) {
    /**
     * Starts an order for the PKCE challenge of the request.
     */
    suspend fun authenticate(request: BankIdAuthRequest): BankIdAuthResponse =
        apiService.authenticate(request.challenge).unwrapApiResponse().asDomainModel()

    /**
     * The current QR data of the order whose QR polling URL is [url].
     */
    suspend fun refreshQrCode(url: String): String = apiService.refreshQrCode(url).unwrapApiResponse().qrData

    /**
     * The status of the order polled at [authenticationId], its polling URL.
     */
    suspend fun bankIdCollectStatus(authenticationId: String): BankIdCollect =
        apiService.collect(authenticationId).unwrapApiResponse().asDomainModel()

    /**
     * Follows the completion URL to the login's redirect, which carries the authorization code.
     */
    suspend fun completeLogin(url: String): BankIdComplete = apiService.completeLogin(url).unwrapApiResponse().asDomainModel()

    /**
     * Exchanges the authorization code and its PKCE verifier for the session's tokens.
     */
    suspend fun startSession(code: String, codeVerifier: String) {
        tokenManager.fetchInitialToken(code, codeVerifier)
    }
}
