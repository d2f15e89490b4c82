/*
 * Builds UserRepository around an AuthTokenManager. get asks the stored provider for the manager
 * on every call and passes it to newInstance, which callers can also use with a manager they
 * already hold.
 */
package se.tortetia.core.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.common.AuthTokenManager;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<AuthTokenManager> tokenManagerProvider;

  public UserRepository_Factory(Provider<AuthTokenManager> tokenManagerProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public UserRepository get() {
    // Each call builds a new UserRepository; whether the token manager is shared between them
    // depends on what the provider returns.
    return newInstance(tokenManagerProvider.get());
  }

  public static UserRepository_Factory create(Provider<AuthTokenManager> tokenManagerProvider) {
    return new UserRepository_Factory(tokenManagerProvider);
  }

  public static UserRepository newInstance(AuthTokenManager tokenManager) {
    return new UserRepository(tokenManager);
  }
}
