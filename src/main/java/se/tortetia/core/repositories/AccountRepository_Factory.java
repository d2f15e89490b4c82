/*
 * Builds AccountRepository from a PtjApiService. The factory keeps a provider, and on each get it
 * asks that provider for a service and passes it to newInstance. newInstance also works on its own
 * with a service already in hand.
 */
package se.tortetia.core.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.api.ptj.PtjApiService;

public final class AccountRepository_Factory implements Factory<AccountRepository> {
  private final Provider<PtjApiService> accountApiServiceProvider;

  public AccountRepository_Factory(Provider<PtjApiService> accountApiServiceProvider) {
    this.accountApiServiceProvider = accountApiServiceProvider;
  }

  @Override
  public AccountRepository get() {
    // The provider is queried on every call, so each new repository gets whatever service instance
    // the provider returns at that moment.
    return newInstance(accountApiServiceProvider.get());
  }

  public static AccountRepository_Factory create(
      Provider<PtjApiService> accountApiServiceProvider) {
    return new AccountRepository_Factory(accountApiServiceProvider);
  }

  public static AccountRepository newInstance(PtjApiService accountApiService) {
    return new AccountRepository(accountApiService);
  }
}
