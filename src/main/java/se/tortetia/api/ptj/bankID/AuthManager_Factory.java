/*
 * Supplies AuthManager objects to Dagger from five dependencies: a BankIdService, a
 * ForegroundTracker, a CoroutineScope, a KeycloakIdentityProvider and a WebViewLogoutManager.
 * Unlike the API service factories, get() resolves every dependency eagerly. Building an
 * AuthManager therefore also builds whatever BankIdService its provider returns, along with that
 * service's non-lazy inputs. create() wraps the providers, and newInstance() holds the constructor
 * call.
 */
package se.tortetia.api.ptj.bankID;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import se.tortetia.api.ptj.BankIdService;
import se.tortetia.common.ForegroundTracker;
import se.tortetia.common.WebViewLogoutManager;
import se.tortetia.network.KeycloakIdentityProvider;

public final class AuthManager_Factory implements Factory<AuthManager> {
  private final Provider<BankIdService> bankIdServiceProvider;

  private final Provider<ForegroundTracker> foregroundTrackerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * This field has no Provider suffix in its name, but it is still a Provider and is resolved only
   * inside get().
   */
  private final Provider<KeycloakIdentityProvider> keycloakIdentityProvider;

  private final Provider<WebViewLogoutManager> logoutManagerProvider;

  public AuthManager_Factory(Provider<BankIdService> bankIdServiceProvider,
      Provider<ForegroundTracker> foregroundTrackerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider,
      Provider<WebViewLogoutManager> logoutManagerProvider) {
    this.bankIdServiceProvider = bankIdServiceProvider;
    this.foregroundTrackerProvider = foregroundTrackerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.keycloakIdentityProvider = keycloakIdentityProvider;
    this.logoutManagerProvider = logoutManagerProvider;
  }

  @Override
  public AuthManager get() {
    // The providers are called left to right in constructor order. If any provider throws,
    // construction stops and no AuthManager is returned.
    return newInstance(bankIdServiceProvider.get(), foregroundTrackerProvider.get(), coroutineScopeProvider.get(), keycloakIdentityProvider.get(), logoutManagerProvider.get());
  }

  public static AuthManager_Factory create(Provider<BankIdService> bankIdServiceProvider,
      Provider<ForegroundTracker> foregroundTrackerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<KeycloakIdentityProvider> keycloakIdentityProvider,
      Provider<WebViewLogoutManager> logoutManagerProvider) {
    return new AuthManager_Factory(bankIdServiceProvider, foregroundTrackerProvider, coroutineScopeProvider, keycloakIdentityProvider, logoutManagerProvider);
  }

  public static AuthManager newInstance(BankIdService bankIdService,
      ForegroundTracker foregroundTracker, CoroutineScope coroutineScope,
      KeycloakIdentityProvider keycloakIdentityProvider, WebViewLogoutManager logoutManager) {
    return new AuthManager(bankIdService, foregroundTracker, coroutineScope, keycloakIdentityProvider, logoutManager);
  }
}
