/*
 * Builds ClinicsHomeViewModel for Dagger from seven dependency providers. The constructor and
 * create only store the providers, and nothing is resolved until get. get calls each provider once
 * and passes the results to newInstance in constructor order. newInstance calls the view model
 * constructor directly, so a change to that constructor's parameters must be mirrored in
 * newInstance's signature, in get, and in the stored providers.
 */
package se.tortetia.home;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.common.NetworkConnectivityObserver;
import se.tortetia.core.repositories.AccountRepository;
import se.tortetia.core.repositories.ClinicRepository;
import se.tortetia.core.repositories.UserRepository;
import se.tortetia.network.KeycloakIdentityProvider;

public final class ClinicsHomeViewModel_Factory implements Factory<ClinicsHomeViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClinicRepository> clinicsRepositoryProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<KeycloakIdentityProvider> keycloakIdentityProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<NetworkConnectivityObserver> networkConnectivityObserverProvider;

  /**
   * Stores the providers without calling them, so creating the factory resolves no dependencies.
   */
  public ClinicsHomeViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClinicRepository> clinicsRepositoryProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<NetworkConnectivityObserver> networkConnectivityObserverProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.clinicsRepositoryProvider = clinicsRepositoryProvider;
    this.errorReportingProvider = errorReportingProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.keycloakIdentityProvider = keycloakIdentityProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.networkConnectivityObserverProvider = networkConnectivityObserverProvider;
  }

  @Override
  public ClinicsHomeViewModel get() {
    // Reads the providers in the constructor's parameter order: saved state, clinics, error
    // reporting, user, identity, account, connectivity. A new view model is built on every call,
    // and none is cached.
    return newInstance(savedStateHandleProvider.get(), clinicsRepositoryProvider.get(), errorReportingProvider.get(), userRepositoryProvider.get(), keycloakIdentityProvider.get(), accountRepositoryProvider.get(), networkConnectivityObserverProvider.get());
  }

  /**
   * Returns a new factory on every call, because each factory captures its own set of providers.
   * Factories without dependencies instead share one held instance.
   */
  public static ClinicsHomeViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClinicRepository> clinicsRepositoryProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<NetworkConnectivityObserver> networkConnectivityObserverProvider) {
    return new ClinicsHomeViewModel_Factory(savedStateHandleProvider, clinicsRepositoryProvider, errorReportingProvider, userRepositoryProvider, keycloakIdentityProvider, accountRepositoryProvider, networkConnectivityObserverProvider);
  }

  /**
   * Takes values that are already resolved, so callers can build the view model without going
   * through providers.
   */
  public static ClinicsHomeViewModel newInstance(SavedStateHandle savedStateHandle,
      ClinicRepository clinicRepository, ErrorReporting errorReporting,
      UserRepository userRepository, KeycloakIdentityProvider keycloakIdentityProvider,
      AccountRepository accountRepository, NetworkConnectivityObserver networkConnectivityObserver) {
    return new ClinicsHomeViewModel(savedStateHandle, clinicRepository, errorReporting, userRepository, keycloakIdentityProvider, accountRepository, networkConnectivityObserver);
  }
}
