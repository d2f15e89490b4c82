/*
 * Builds CompleteAndStartBankIdSessionUseCase by calling its constructor directly, with an
 * AccountRepository, a BankIdRepository and a KeycloakIdentityProvider from the stored providers.
 * get() resolves the three dependencies on every call and forwards them to newInstance. No null
 * check is needed there because a constructor cannot return null. create wraps the given
 * providers, and newInstance serves callers that already hold the dependencies.
 */
package se.rentavan.feature.bankid.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.rentavan.feature.bankid.data.BankIdRepository;
import se.tortetia.core.repositories.AccountRepository;
import se.tortetia.network.KeycloakIdentityProvider;

public final class CompleteAndStartBankIdSessionUseCase_Factory implements Factory<CompleteAndStartBankIdSessionUseCase> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<BankIdRepository> bankIdRepositoryProvider;

  private final Provider<KeycloakIdentityProvider> keycloakIdentityProvider;

  public CompleteAndStartBankIdSessionUseCase_Factory(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<BankIdRepository> bankIdRepositoryProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.bankIdRepositoryProvider = bankIdRepositoryProvider;
    this.keycloakIdentityProvider = keycloakIdentityProvider;
  }

  @Override
  public CompleteAndStartBankIdSessionUseCase get() {
    // Provider.get() calls run left to right, so the account repository is resolved before the
    // BankID repository and the identity provider.
    return newInstance(accountRepositoryProvider.get(), bankIdRepositoryProvider.get(), keycloakIdentityProvider.get());
  }

  public static CompleteAndStartBankIdSessionUseCase_Factory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<BankIdRepository> bankIdRepositoryProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider) {
    return new CompleteAndStartBankIdSessionUseCase_Factory(accountRepositoryProvider, bankIdRepositoryProvider, keycloakIdentityProvider);
  }

  public static CompleteAndStartBankIdSessionUseCase newInstance(
      AccountRepository accountRepository, BankIdRepository bankIdRepository,
      KeycloakIdentityProvider keycloakIdentityProvider) {
    // The arguments go straight into the constructor in the same order as its parameters.
    return new CompleteAndStartBankIdSessionUseCase(accountRepository, bankIdRepository, keycloakIdentityProvider);
  }
}
