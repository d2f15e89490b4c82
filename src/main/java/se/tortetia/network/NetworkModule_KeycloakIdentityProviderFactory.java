/*
 * Exposes NetworkModule.keycloakIdentityProvider to Dagger, building a KeycloakIdentityProvider
 * from a PtjCookieJar. get takes the cookie jar from its provider and hands it to the static
 * keycloakIdentityProvider. That method delegates to the module's INSTANCE, and
 * checkNotNullFromProvides rejects a null result with a NullPointerException. Both this factory
 * and NetworkModule_CookieJarFactory take a PtjCookieJar provider.
 */
package se.tortetia.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_KeycloakIdentityProviderFactory implements Factory<KeycloakIdentityProvider> {
  private final Provider<PtjCookieJar> ptjCookieJarProvider;

  public NetworkModule_KeycloakIdentityProviderFactory(
      Provider<PtjCookieJar> ptjCookieJarProvider) {
    this.ptjCookieJarProvider = ptjCookieJarProvider;
  }

  @Override
  public KeycloakIdentityProvider get() {
    return keycloakIdentityProvider(ptjCookieJarProvider.get());
  }

  public static NetworkModule_KeycloakIdentityProviderFactory create(
      Provider<PtjCookieJar> ptjCookieJarProvider) {
    return new NetworkModule_KeycloakIdentityProviderFactory(ptjCookieJarProvider);
  }

  public static KeycloakIdentityProvider keycloakIdentityProvider(PtjCookieJar ptjCookieJar) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.keycloakIdentityProvider(ptjCookieJar));
  }
}
