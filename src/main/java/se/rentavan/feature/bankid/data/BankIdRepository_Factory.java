/*
 * Builds BankIdRepository instances for Dagger: get() takes one BankIdNetworkService and one
 * AuthTokenManager from the stored providers and passes them to the repository constructor. The
 * static create and newInstance methods let callers build the factory, or the repository itself,
 * without going through a Provider.
 */
package se.rentavan.feature.bankid.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.rentavan.feature.bankid.BankIdNetworkService;
import se.tortetia.common.AuthTokenManager;

public final class BankIdRepository_Factory implements Factory<BankIdRepository> {
  private final Provider<BankIdNetworkService> apiServiceProvider;

  private final Provider<AuthTokenManager> tokenManagerProvider;

  public BankIdRepository_Factory(Provider<BankIdNetworkService> apiServiceProvider,
      Provider<AuthTokenManager> tokenManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public BankIdRepository get() {
    // Both providers are asked again on every call, and nothing is cached here, so whether
    // repositories share dependencies depends only on how those providers are scoped.
    return newInstance(apiServiceProvider.get(), tokenManagerProvider.get());
  }

  public static BankIdRepository_Factory create(
      Provider<BankIdNetworkService> apiServiceProvider,
      Provider<AuthTokenManager> tokenManagerProvider) {
    return new BankIdRepository_Factory(apiServiceProvider, tokenManagerProvider);
  }

  public static BankIdRepository newInstance(BankIdNetworkService apiService,
      AuthTokenManager tokenManager) {
    return new BankIdRepository(apiService, tokenManager);
  }
}
