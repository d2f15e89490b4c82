/*
 * Finishes a BankID login, opens a session with the resulting code, then refreshes the
 * account-removal flag.
 */
package se.rentavan.feature.bankid.domain

import javax.inject.Inject
import se.rentavan.feature.bankid.data.BankIdRepository
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.network.ApiResponse
import se.tortetia.network.KeycloakIdentityProvider

class CompleteAndStartBankIdSessionUseCase @Inject constructor(
    private val accountRepository: AccountRepository,
    private val bankIdRepository: BankIdRepository,
    private val keycloakIdentityProvider: KeycloakIdentityProvider,
) {

    /**
     * Steps run in order. If completeLogin or startSession throws, the exception propagates before
     * the callback runs.
     */
    suspend operator fun invoke(completionUrl: String, codeVerifier: String, onCompleteCallback: () -> Unit) {
        val bankIdComplete = bankIdRepository.completeLogin(completionUrl)
        bankIdRepository.startSession(bankIdComplete.code, codeVerifier)
        onCompleteCallback()
        val status = accountRepository.removalStatus()
        // Only a Success response sets the flag, and any other response leaves its current value.
        if (status is ApiResponse.Success) {
            accountRepository.removalRequestExist.value = true
        }
    }
}
