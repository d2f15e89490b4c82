/*
 * Builds MainViewModel instances for Dagger from seven providers: remote config, clinics,
 * preferences, saved state, the Keycloak identity provider, users and accounts. get reads every
 * provider once, in constructor order, and passes the values to newInstance, which calls the
 * MainViewModel constructor. create and the public constructor are two equal ways to build the
 * factory. Because newInstance calls new, each get call returns a fresh view model built from
 * whatever the providers hand out at that moment.
 */
package se.tortetia.ptj24.main;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.core.repositories.AccountRepository;
import se.tortetia.core.repositories.ClinicRepository;
import se.tortetia.core.repositories.UserRepository;
import se.tortetia.network.KeycloakIdentityProvider;
import se.tortetia.preferences.PtjPreferences;
import se.tortetia.remoteconfig.RemoteConfigRepository;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<ClinicRepository> clinicRepositoryProvider;

  private final Provider<PtjPreferences> preferencesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<KeycloakIdentityProvider> keycloakIdentityProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public MainViewModel_Factory(Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<PtjPreferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.clinicRepositoryProvider = clinicRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.keycloakIdentityProvider = keycloakIdentityProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // The order of these provider calls must match newInstance's parameter order. All seven values
    // are fetched before the constructor runs, so an exception from any provider means no view
    // model is built.
    return newInstance(remoteConfigRepositoryProvider.get(), clinicRepositoryProvider.get(), preferencesProvider.get(), savedStateHandleProvider.get(), keycloakIdentityProvider.get(), userRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<PtjPreferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new MainViewModel_Factory(remoteConfigRepositoryProvider, clinicRepositoryProvider, preferencesProvider, savedStateHandleProvider, keycloakIdentityProvider, userRepositoryProvider, accountRepositoryProvider);
  }

  /**
   * Takes already-resolved dependencies, so it can build a MainViewModel without any providers; it
   * adds no checks of its own, so null arguments reach the constructor unchanged.
   */
  public static MainViewModel newInstance(RemoteConfigRepository remoteConfigRepository,
      ClinicRepository clinicRepository, PtjPreferences preferences,
      SavedStateHandle savedStateHandle, KeycloakIdentityProvider keycloakIdentityProvider,
      UserRepository userRepository, AccountRepository accountRepository) {
    return new MainViewModel(remoteConfigRepository, clinicRepository, preferences, savedStateHandle, keycloakIdentityProvider, userRepository, accountRepository);
  }
}
