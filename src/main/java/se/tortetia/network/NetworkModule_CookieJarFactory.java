/*
 * Exposes NetworkModule.cookieJar to Dagger, turning a PtjCookieJar into the OkHttp CookieJar
 * type. get fetches the PtjCookieJar from its provider and passes it to the static cookieJar. That
 * method delegates to the module's INSTANCE and throws a NullPointerException if the module
 * returns null.
 */
package se.tortetia.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_CookieJarFactory implements Factory<CookieJar> {
  private final Provider<PtjCookieJar> ptjCookieJarProvider;

  public NetworkModule_CookieJarFactory(Provider<PtjCookieJar> ptjCookieJarProvider) {
    this.ptjCookieJarProvider = ptjCookieJarProvider;
  }

  @Override
  public CookieJar get() {
    return cookieJar(ptjCookieJarProvider.get());
  }

  public static NetworkModule_CookieJarFactory create(
      Provider<PtjCookieJar> ptjCookieJarProvider) {
    return new NetworkModule_CookieJarFactory(ptjCookieJarProvider);
  }

  public static CookieJar cookieJar(PtjCookieJar ptjCookieJar) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.cookieJar(ptjCookieJar));
  }
}
