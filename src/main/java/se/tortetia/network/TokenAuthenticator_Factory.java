/*
 * Supplies TokenAuthenticator instances to Dagger from an AuthTokenManager and a CoroutineScope.
 * get reads both providers at call time and passes their values to newInstance, which calls the
 * constructor directly, so each call creates a new TokenAuthenticator. AuthInterceptor_Factory
 * also takes an AuthTokenManager provider. NetworkModule_AutheticatedOkHttpFactory takes providers
 * of both the interceptor and this authenticator.
 */
package se.tortetia.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import se.tortetia.common.AuthTokenManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;

  private final Provider<CoroutineScope> globalScopeProvider;

  public TokenAuthenticator_Factory(Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public TokenAuthenticator get() {
    return newInstance(authTokenManagerProvider.get(), globalScopeProvider.get());
  }

  public static TokenAuthenticator_Factory create(Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    return new TokenAuthenticator_Factory(authTokenManagerProvider, globalScopeProvider);
  }

  public static TokenAuthenticator newInstance(AuthTokenManager authTokenManager,
      CoroutineScope globalScope) {
    return new TokenAuthenticator(authTokenManager, globalScope);
  }
}
