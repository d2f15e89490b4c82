/*
 * Dagger module that builds the three BankID use cases from the repositories, preferences and
 * identity provider. None of the provider methods is scoped, so each injection gets a new use-case
 * instance.
 */
package se.rentavan.feature.bankid.di

import dagger.Module
import dagger.Provides
import se.rentavan.feature.bankid.data.BankIdRepository
import se.rentavan.feature.bankid.domain.AuthenticateBankIdUseCase
import se.rentavan.feature.bankid.domain.CompleteAndStartBankIdSessionUseCase
import se.rentavan.feature.bankid.domain.PollBankIdStatusUseCase
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.network.KeycloakIdentityProvider
import se.tortetia.preferences.PtjPreferences

@Module
object BankIdModule {

    @Provides
    fun provideAuthenticateBankIdUseCase(
        repository: BankIdRepository,
        ptjPreferences: PtjPreferences
    ): AuthenticateBankIdUseCase = AuthenticateBankIdUseCase(repository, ptjPreferences)

    /**
     * Same for the polling use case, which needs the identity provider to build its Complete
     * result.
     */
    @Provides
    fun providePollBankIdStatusUseCase(
        repository: BankIdRepository,
        keycloakIdentityProvider: KeycloakIdentityProvider
    ): PollBankIdStatusUseCase = PollBankIdStatusUseCase(repository, keycloakIdentityProvider)

    @Provides
    fun provideCompleteAndStartBankIdSessionUseCase(
        accountRepository: AccountRepository,
        bankIdRepository: BankIdRepository,
        keycloakIdentityProvider: KeycloakIdentityProvider
    ): CompleteAndStartBankIdSessionUseCase =
        CompleteAndStartBankIdSessionUseCase(
            accountRepository = accountRepository,
            bankIdRepository = bankIdRepository,
            keycloakIdentityProvider = keycloakIdentityProvider
        )
}
