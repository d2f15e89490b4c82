/*
 * Supplies CompleteAndStartBankIdSessionUseCase to Dagger through BankIdModule.INSTANCE, giving it
 * an AccountRepository, a BankIdRepository and a KeycloakIdentityProvider. The three providers are
 * fixed at construction. get() resolves all three and hands them to the static provide method,
 * which null-checks what the module returns. Here the use case is built by the module method
 * rather than by calling its constructor directly.
 */
package se.rentavan.feature.bankid.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.rentavan.feature.bankid.data.BankIdRepository;
import se.rentavan.feature.bankid.domain.CompleteAndStartBankIdSessionUseCase;
import se.tortetia.core.repositories.AccountRepository;
import se.tortetia.network.KeycloakIdentityProvider;

public final class BankIdModule_ProvideCompleteAndStartBankIdSessionUseCaseFactory implements Factory<CompleteAndStartBankIdSessionUseCase> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<BankIdRepository> bankIdRepositoryProvider;

  /**
   * Holds the Provider for the KeycloakIdentityProvider dependency; unlike its sibling fields, its
   * name has no Provider suffix.
   */
  private final Provider<KeycloakIdentityProvider> keycloakIdentityProvider;

  public BankIdModule_ProvideCompleteAndStartBankIdSessionUseCaseFactory(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<BankIdRepository> bankIdRepositoryProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.bankIdRepositoryProvider = bankIdRepositoryProvider;
    this.keycloakIdentityProvider = keycloakIdentityProvider;
  }

  @Override
  public CompleteAndStartBankIdSessionUseCase get() {
    // The arguments must follow the module method's parameter order: account repository, BankID
    // repository, then identity provider. Each get() resolves all three again.
    return provideCompleteAndStartBankIdSessionUseCase(accountRepositoryProvider.get(), bankIdRepositoryProvider.get(), keycloakIdentityProvider.get());
  }

  public static BankIdModule_ProvideCompleteAndStartBankIdSessionUseCaseFactory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<BankIdRepository> bankIdRepositoryProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider) {
    return new BankIdModule_ProvideCompleteAndStartBankIdSessionUseCaseFactory(accountRepositoryProvider, bankIdRepositoryProvider, keycloakIdentityProvider);
  }

  public static CompleteAndStartBankIdSessionUseCase provideCompleteAndStartBankIdSessionUseCase(
      AccountRepository accountRepository, BankIdRepository bankIdRepository,
      KeycloakIdentityProvider keycloakIdentityProvider) {
    // A null from the module method throws here instead of being handed on to whatever depends on
    // this use case.
    return Preconditions.checkNotNullFromProvides(BankIdModule.INSTANCE.provideCompleteAndStartBankIdSessionUseCase(accountRepository, bankIdRepository, keycloakIdentityProvider));
  }
}
