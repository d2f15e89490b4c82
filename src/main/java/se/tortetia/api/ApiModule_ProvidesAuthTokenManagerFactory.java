/*
 * Exposes an AuthManager as the AuthTokenManager binding. get() takes an AuthManager from its
 * provider and passes it to ApiModule.INSTANCE.providesAuthTokenManager, and the result is
 * null-checked before it is returned.
 */
package se.tortetia.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.tortetia.api.ptj.bankID.AuthManager;
import se.tortetia.common.AuthTokenManager;

public final class ApiModule_ProvidesAuthTokenManagerFactory implements Factory<AuthTokenManager> {
  /**
   * Supplies the AuthManager that the module method turns into an AuthTokenManager.
   */
  private final Provider<AuthManager> realAuthTokenManagerProvider;

  public ApiModule_ProvidesAuthTokenManagerFactory(
      Provider<AuthManager> realAuthTokenManagerProvider) {
    this.realAuthTokenManagerProvider = realAuthTokenManagerProvider;
  }

  @Override
  public AuthTokenManager get() {
    return providesAuthTokenManager(realAuthTokenManagerProvider.get());
  }

  public static ApiModule_ProvidesAuthTokenManagerFactory create(
      Provider<AuthManager> realAuthTokenManagerProvider) {
    return new ApiModule_ProvidesAuthTokenManagerFactory(realAuthTokenManagerProvider);
  }

  public static AuthTokenManager providesAuthTokenManager(AuthManager realAuthTokenManager) {
    // Throws if the module method returns null, so anything that depends on AuthTokenManager never
    // receives null from this path.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesAuthTokenManager(realAuthTokenManager));
  }
}
