/*
 * Starts a BankID authentication through the repository and repackages the response as the
 * BankIdAuthenticate model that polling uses.
 */
package se.rentavan.feature.bankid.domain

import se.rentavan.feature.bankid.data.BankIdRepository
import se.rentavan.feature.bankid.model.BankIdAuthRequest
import se.rentavan.feature.bankid.model.BankIdAuthenticate
import se.tortetia.preferences.PtjPreferences

class AuthenticateBankIdUseCase(
    private val repository: BankIdRepository,
    private val preferences: PtjPreferences
) {

    suspend operator fun invoke(request: BankIdAuthRequest): BankIdAuthenticate {
        val response = repository.authenticate(request)
        // Arguments are passed by position, so their order must match the parameter order of
        // BankIdAuthenticate's constructor.
        return BankIdAuthenticate(
            response.autostartToken,
            response.pollingUrl,
            response.qrData,
            response.qrPollingUrl,
            response.cancelUrl
        )
    }
}
