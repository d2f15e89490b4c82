/*
 * Builds ClinicRepository from six dependencies: an API service, a ClinicManager, preferences,
 * error reporting, a coroutine scope and an ApiModeProvider. The constructor and create both just
 * store one provider per dependency. get resolves all six and passes them to newInstance in the
 * order the ClinicRepository constructor takes them. newInstance can be used directly when the
 * values are already at hand.
 */
package se.tortetia.core.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.api.clinic.ClinicApiService;
import se.tortetia.network.ApiModeProvider;
import se.tortetia.persistence.database.ClinicManager;
import se.tortetia.preferences.PtjPreferences;

public final class ClinicRepository_Factory implements Factory<ClinicRepository> {
  private final Provider<ClinicApiService> clinicApiServiceProvider;

  private final Provider<ClinicManager> clinicManagerProvider;

  private final Provider<PtjPreferences> preferencesProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  /**
   * Whatever scope this provider yields is passed as the repository's globalScope argument.
   */
  private final Provider<CoroutineScope> globalScopeProvider;

  private final Provider<ApiModeProvider> apiModeProvider;

  public ClinicRepository_Factory(Provider<ClinicApiService> clinicApiServiceProvider,
      Provider<ClinicManager> clinicManagerProvider, Provider<PtjPreferences> preferencesProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<CoroutineScope> globalScopeProvider, Provider<ApiModeProvider> apiModeProvider) {
    this.clinicApiServiceProvider = clinicApiServiceProvider;
    this.clinicManagerProvider = clinicManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.errorReportingProvider = errorReportingProvider;
    this.globalScopeProvider = globalScopeProvider;
    this.apiModeProvider = apiModeProvider;
  }

  @Override
  public ClinicRepository get() {
    // Providers are resolved left to right on each call. If one throws, the later ones are never
    // asked and no repository is built.
    return newInstance(clinicApiServiceProvider.get(), clinicManagerProvider.get(), preferencesProvider.get(), errorReportingProvider.get(), globalScopeProvider.get(), apiModeProvider.get());
  }

  public static ClinicRepository_Factory create(
      Provider<ClinicApiService> clinicApiServiceProvider,
      Provider<ClinicManager> clinicManagerProvider, Provider<PtjPreferences> preferencesProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<CoroutineScope> globalScopeProvider, Provider<ApiModeProvider> apiModeProvider) {
    return new ClinicRepository_Factory(clinicApiServiceProvider, clinicManagerProvider, preferencesProvider, errorReportingProvider, globalScopeProvider, apiModeProvider);
  }

  public static ClinicRepository newInstance(ClinicApiService clinicApiService,
      ClinicManager clinicManager, PtjPreferences preferences,
      ErrorReporting errorReporting, CoroutineScope globalScope, ApiModeProvider apiModeProvider) {
    // Arguments are positional and must follow the ClinicRepository constructor's order; the
    // compiler checks this because all six types differ.
    return new ClinicRepository(clinicApiService, clinicManager, preferences, errorReporting, globalScope, apiModeProvider);
  }
}
