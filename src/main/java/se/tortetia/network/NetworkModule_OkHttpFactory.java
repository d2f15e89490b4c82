/*
 * Exposes NetworkModule.okHttp to Dagger as a Factory of OkHttpClient, built from an
 * AppConfiguration, a CookieJar and an ErrorReporting. get reads one value from each provider and
 * passes them to the static okHttp, which delegates to the module's INSTANCE and throws a
 * NullPointerException if the module returns null. Unlike NetworkModule_AutheticatedOkHttpFactory,
 * it takes no AuthInterceptor or TokenAuthenticator.
 */
package se.tortetia.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.common.AppConfiguration;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_OkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<CookieJar> cookieJarProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  public NetworkModule_OkHttpFactory(Provider<AppConfiguration> appConfigurationProvider,
      Provider<CookieJar> cookieJarProvider, Provider<ErrorReporting> errorReportingProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.cookieJarProvider = cookieJarProvider;
    this.errorReportingProvider = errorReportingProvider;
  }

  @Override
  public OkHttpClient get() {
    return okHttp(appConfigurationProvider.get(), cookieJarProvider.get(), errorReportingProvider.get());
  }

  public static NetworkModule_OkHttpFactory create(
      Provider<AppConfiguration> appConfigurationProvider, Provider<CookieJar> cookieJarProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    return new NetworkModule_OkHttpFactory(appConfigurationProvider, cookieJarProvider, errorReportingProvider);
  }

  // This can be called without a factory instance. The module's result still passes through the
  // same null check.
  public static OkHttpClient okHttp(AppConfiguration appConfiguration, CookieJar cookieJar,
      ErrorReporting errorReporting) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.okHttp(appConfiguration, cookieJar, errorReporting));
  }
}
