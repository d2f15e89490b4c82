/*
 * Supplies AuthenticateBankIdUseCase to Dagger by calling BankIdModule.INSTANCE's provide method
 * with a BankIdRepository and PtjPreferences taken from the providers. get() fetches both
 * dependencies fresh on every call. The static helper rejects a null result from the module.
 */
package se.rentavan.feature.bankid.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.rentavan.feature.bankid.data.BankIdRepository;
import se.rentavan.feature.bankid.domain.AuthenticateBankIdUseCase;
import se.tortetia.preferences.PtjPreferences;

public final class BankIdModule_ProvideAuthenticateBankIdUseCaseFactory implements Factory<AuthenticateBankIdUseCase> {
  private final Provider<BankIdRepository> repositoryProvider;

  private final Provider<PtjPreferences> ptjPreferencesProvider;

  public BankIdModule_ProvideAuthenticateBankIdUseCaseFactory(
      Provider<BankIdRepository> repositoryProvider,
      Provider<PtjPreferences> ptjPreferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.ptjPreferencesProvider = ptjPreferencesProvider;
  }

  @Override
  public AuthenticateBankIdUseCase get() {
    // Dependencies are resolved left to right, the repository first and then the preferences, and
    // no result is kept between calls.
    return provideAuthenticateBankIdUseCase(repositoryProvider.get(), ptjPreferencesProvider.get());
  }

  public static BankIdModule_ProvideAuthenticateBankIdUseCaseFactory create(
      Provider<BankIdRepository> repositoryProvider,
      Provider<PtjPreferences> ptjPreferencesProvider) {
    return new BankIdModule_ProvideAuthenticateBankIdUseCaseFactory(repositoryProvider, ptjPreferencesProvider);
  }

  public static AuthenticateBankIdUseCase provideAuthenticateBankIdUseCase(
      BankIdRepository repository, PtjPreferences ptjPreferences) {
    // checkNotNullFromProvides throws if the module method returns null, so callers of get() never
    // receive a null use case.
    return Preconditions.checkNotNullFromProvides(BankIdModule.INSTANCE.provideAuthenticateBankIdUseCase(repository, ptjPreferences));
  }
}
