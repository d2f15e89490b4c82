/*
 * Supplies AuthInterceptor instances to Dagger, each built around an AuthTokenManager. get fetches
 * the manager from its provider at call time and passes it to newInstance, so each call creates a
 * new AuthInterceptor. create only stores the provider.
 */
package se.tortetia.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.common.AuthTokenManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;

  public AuthInterceptor_Factory(Provider<AuthTokenManager> authTokenManagerProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
  }

  @Override
  public AuthInterceptor get() {
    return newInstance(authTokenManagerProvider.get());
  }

  public static AuthInterceptor_Factory create(
      Provider<AuthTokenManager> authTokenManagerProvider) {
    return new AuthInterceptor_Factory(authTokenManagerProvider);
  }

  public static AuthInterceptor newInstance(AuthTokenManager authTokenManager) {
    return new AuthInterceptor(authTokenManager);
  }
}
