/*
 * Supplies PollBankIdStatusUseCase to Dagger through BankIdModule.INSTANCE, using a
 * BankIdRepository and a KeycloakIdentityProvider drawn from the stored providers. get() resolves
 * both each time it runs and passes them to the static helper, which rejects a null result from
 * the module.
 */
package se.rentavan.feature.bankid.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.rentavan.feature.bankid.data.BankIdRepository;
import se.rentavan.feature.bankid.domain.PollBankIdStatusUseCase;
import se.tortetia.network.KeycloakIdentityProvider;

public final class BankIdModule_ProvidePollBankIdStatusUseCaseFactory implements Factory<PollBankIdStatusUseCase> {
  private final Provider<BankIdRepository> repositoryProvider;

  private final Provider<KeycloakIdentityProvider> keycloakIdentityProvider;

  public BankIdModule_ProvidePollBankIdStatusUseCaseFactory(
      Provider<BankIdRepository> repositoryProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider) {
    this.repositoryProvider = repositoryProvider;
    this.keycloakIdentityProvider = keycloakIdentityProvider;
  }

  @Override
  public PollBankIdStatusUseCase get() {
    // Nothing is cached here, so repeated get() calls invoke the module method again and may
    // return distinct use cases.
    return providePollBankIdStatusUseCase(repositoryProvider.get(), keycloakIdentityProvider.get());
  }

  public static BankIdModule_ProvidePollBankIdStatusUseCaseFactory create(
      Provider<BankIdRepository> repositoryProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider) {
    return new BankIdModule_ProvidePollBankIdStatusUseCaseFactory(repositoryProvider, keycloakIdentityProvider);
  }

  public static PollBankIdStatusUseCase providePollBankIdStatusUseCase(
      BankIdRepository repository, KeycloakIdentityProvider keycloakIdentityProvider) {
    // checkNotNullFromProvides turns a null module result into an exception, so get() never
    // returns null.
    return Preconditions.checkNotNullFromProvides(BankIdModule.INSTANCE.providePollBankIdStatusUseCase(repository, keycloakIdentityProvider));
  }
}
