/*
 * Exposes NetworkModule.redirectInterceptingOkHttp to Dagger as another Factory of OkHttpClient.
 * It takes the same three inputs as NetworkModule_OkHttpFactory: configuration, cookie jar and
 * error reporting. get reads each provider at call time and passes the values to the static
 * redirectInterceptingOkHttp. That method delegates to the module's INSTANCE and throws a
 * NullPointerException on a null result.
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
public final class NetworkModule_RedirectInterceptingOkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<CookieJar> cookieJarProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  public NetworkModule_RedirectInterceptingOkHttpFactory(
      Provider<AppConfiguration> appConfigurationProvider, Provider<CookieJar> cookieJarProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.cookieJarProvider = cookieJarProvider;
    this.errorReportingProvider = errorReportingProvider;
  }

  @Override
  public OkHttpClient get() {
    // No client is cached here, so each call returns whatever the module builds for these freshly
    // fetched inputs.
    return redirectInterceptingOkHttp(appConfigurationProvider.get(), cookieJarProvider.get(), errorReportingProvider.get());
  }

  public static NetworkModule_RedirectInterceptingOkHttpFactory create(
      Provider<AppConfiguration> appConfigurationProvider, Provider<CookieJar> cookieJarProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    return new NetworkModule_RedirectInterceptingOkHttpFactory(appConfigurationProvider, cookieJarProvider, errorReportingProvider);
  }

  // This method is static so that callers holding the three values can skip the factory. The
  // module's result is null-checked the same way as in get.
  public static OkHttpClient redirectInterceptingOkHttp(AppConfiguration appConfiguration,
      CookieJar cookieJar, ErrorReporting errorReporting) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.redirectInterceptingOkHttp(appConfiguration, cookieJar, errorReporting));
  }
}
