/*
 * Builds SelectClinicRegionViewModel instances as a Dagger Factory. The two providers are held
 * until get, which asks each for a ClinicRepository and a SavedStateHandle and passes them, in
 * that order, to newInstance. create and the constructor give equivalent factories. newInstance
 * lets callers build a view model from values they already hold.
 */
package se.tortetia.clinics;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.core.repositories.ClinicRepository;

public final class SelectClinicRegionViewModel_Factory implements Factory<SelectClinicRegionViewModel> {
  private final Provider<ClinicRepository> clinicRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SelectClinicRegionViewModel_Factory(
      Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.clinicRepositoryProvider = clinicRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SelectClinicRegionViewModel get() {
    // Both providers are queried on every call, and newInstance always constructs, so each get
    // returns a new view model.
    return newInstance(clinicRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SelectClinicRegionViewModel_Factory create(
      Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SelectClinicRegionViewModel_Factory(clinicRepositoryProvider, savedStateHandleProvider);
  }

  public static SelectClinicRegionViewModel newInstance(ClinicRepository clinicRepository,
      SavedStateHandle savedStateHandle) {
    return new SelectClinicRegionViewModel(clinicRepository, savedStateHandle);
  }
}
