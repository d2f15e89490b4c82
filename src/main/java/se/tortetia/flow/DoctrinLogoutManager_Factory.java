/*
 * Creates a DoctrinLogoutManager from a clinic repository, an API-mode provider and a
 * DoctrinApiService, each held as a provider. get resolves all three on every call and passes them
 * to newInstance, so each call builds a new manager. create only wraps the providers.
 */
package se.tortetia.flow;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.api.ptj.DoctrinApiService;
import se.tortetia.core.repositories.ClinicRepository;
import se.tortetia.network.ApiModeProvider;

public final class DoctrinLogoutManager_Factory implements Factory<DoctrinLogoutManager> {
  private final Provider<ClinicRepository> clinicRepositoryProvider;

  private final Provider<ApiModeProvider> apiModeProvider;

  private final Provider<DoctrinApiService> doctrinApiServiceProvider;

  public DoctrinLogoutManager_Factory(Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<ApiModeProvider> apiModeProvider,
      Provider<DoctrinApiService> doctrinApiServiceProvider) {
    this.clinicRepositoryProvider = clinicRepositoryProvider;
    this.apiModeProvider = apiModeProvider;
    this.doctrinApiServiceProvider = doctrinApiServiceProvider;
  }

  @Override
  public DoctrinLogoutManager get() {
    // Resolution follows newInstance's parameter order; if a provider throws, no manager is
    // created.
    return newInstance(clinicRepositoryProvider.get(), apiModeProvider.get(), doctrinApiServiceProvider.get());
  }

  public static DoctrinLogoutManager_Factory create(
      Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<ApiModeProvider> apiModeProvider,
      Provider<DoctrinApiService> doctrinApiServiceProvider) {
    return new DoctrinLogoutManager_Factory(clinicRepositoryProvider, apiModeProvider, doctrinApiServiceProvider);
  }

  /**
   * Here apiModeProvider is an ApiModeProvider value, not a javax Provider. This method lets a
   * caller build the manager from ready values.
   */
  public static DoctrinLogoutManager newInstance(ClinicRepository clinicRepository,
      ApiModeProvider apiModeProvider, DoctrinApiService doctrinApiService) {
    return new DoctrinLogoutManager(clinicRepository, apiModeProvider, doctrinApiService);
  }
}
