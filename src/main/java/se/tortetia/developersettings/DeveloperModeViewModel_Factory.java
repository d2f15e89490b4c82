/*
 * Builds DeveloperModeViewModel instances for Dagger from three providers: a clinic repository, a
 * mutable API mode provider and preferences. The constructor and create only store the providers.
 * get resolves all three at call time and passes them to newInstance, which calls the view model's
 * constructor. newInstance can be called directly when the dependencies are already at hand.
 */
package se.tortetia.developersettings;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.core.repositories.ClinicRepository;
import se.tortetia.network.MutableApiModeProvider;
import se.tortetia.preferences.PtjPreferences;

public final class DeveloperModeViewModel_Factory implements Factory<DeveloperModeViewModel> {
  private final Provider<ClinicRepository> clinicRepositoryProvider;

  private final Provider<MutableApiModeProvider> apiModeProvider;

  private final Provider<PtjPreferences> preferencesProvider;

  public DeveloperModeViewModel_Factory(Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<MutableApiModeProvider> apiModeProvider,
      Provider<PtjPreferences> preferencesProvider) {
    this.clinicRepositoryProvider = clinicRepositoryProvider;
    this.apiModeProvider = apiModeProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DeveloperModeViewModel get() {
    // Every call builds a new view model and asks each provider again, in the order repository,
    // api mode, then preferences.
    return newInstance(clinicRepositoryProvider.get(), apiModeProvider.get(), preferencesProvider.get());
  }

  public static DeveloperModeViewModel_Factory create(
      Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<MutableApiModeProvider> apiModeProvider,
      Provider<PtjPreferences> preferencesProvider) {
    // Wraps the providers without resolving them; nothing is fetched until get is called.
    return new DeveloperModeViewModel_Factory(clinicRepositoryProvider, apiModeProvider, preferencesProvider);
  }

  public static DeveloperModeViewModel newInstance(ClinicRepository clinicRepository,
      MutableApiModeProvider apiModeProvider, PtjPreferences preferences) {
    return new DeveloperModeViewModel(clinicRepository, apiModeProvider, preferences);
  }
}
