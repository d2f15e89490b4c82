/*
 * Builds VonageRepository from a VonageApiService. The factory stores a provider, and get resolves
 * it each time before handing the service to newInstance. newInstance can also be called directly
 * with an existing service.
 */
package se.tortetia.core.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.api.ptj.VonageApiService;

public final class VonageRepository_Factory implements Factory<VonageRepository> {
  private final Provider<VonageApiService> vonageApiServiceProvider;

  public VonageRepository_Factory(Provider<VonageApiService> vonageApiServiceProvider) {
    this.vonageApiServiceProvider = vonageApiServiceProvider;
  }

  @Override
  public VonageRepository get() {
    // The provider is queried per call, so each new repository receives whatever service instance
    // the provider supplies at that moment.
    return newInstance(vonageApiServiceProvider.get());
  }

  public static VonageRepository_Factory create(
      Provider<VonageApiService> vonageApiServiceProvider) {
    return new VonageRepository_Factory(vonageApiServiceProvider);
  }

  public static VonageRepository newInstance(VonageApiService vonageApiService) {
    return new VonageRepository(vonageApiService);
  }
}
