/*
 * Builds ClinicsMapViewModel for Dagger from five dependency providers. The factory only stores
 * the providers. get resolves each provider once and passes the results to newInstance, which
 * calls the view model constructor, so every get yields a new view model.
 */
package se.tortetia.map.clinic;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.common.DispatcherProvider;
import se.tortetia.core.repositories.ClinicRepository;
import se.tortetia.map.location.LocationUseCase;

public final class ClinicsMapViewModel_Factory implements Factory<ClinicsMapViewModel> {
  private final Provider<ClinicRepository> clinicsRepositoryProvider;

  private final Provider<LocationUseCase> locationUseCaseProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get.
   */
  public ClinicsMapViewModel_Factory(Provider<ClinicRepository> clinicsRepositoryProvider,
      Provider<LocationUseCase> locationUseCaseProvider,
      Provider<ErrorReporting> errorReportingProvider, Provider<DispatcherProvider> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.clinicsRepositoryProvider = clinicsRepositoryProvider;
    this.locationUseCaseProvider = locationUseCaseProvider;
    this.errorReportingProvider = errorReportingProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ClinicsMapViewModel get() {
    // Resolves the providers in constructor order: clinics, location, error reporting,
    // dispatchers, saved state. Saved state comes last here, whereas the home view model factory
    // puts it first.
    return newInstance(clinicsRepositoryProvider.get(), locationUseCaseProvider.get(), errorReportingProvider.get(), dispatcherProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Builds a new factory per call, because each factory captures its own providers.
   */
  public static ClinicsMapViewModel_Factory create(
      Provider<ClinicRepository> clinicsRepositoryProvider,
      Provider<LocationUseCase> locationUseCaseProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ClinicsMapViewModel_Factory(clinicsRepositoryProvider, locationUseCaseProvider, errorReportingProvider, dispatcherProvider, savedStateHandleProvider);
  }

  /**
   * Takes values that are already resolved, so callers can build the view model without providers.
   */
  public static ClinicsMapViewModel newInstance(ClinicRepository clinicRepository,
      LocationUseCase locationUseCase, ErrorReporting errorReporting,
      DispatcherProvider dispatcherProvider, SavedStateHandle savedStateHandle) {
    return new ClinicsMapViewModel(clinicRepository, locationUseCase, errorReporting, dispatcherProvider, savedStateHandle);
  }
}
