/*
 * Exposes NetworkModule.autheticatedOkHttp to Dagger as a Factory of OkHttpClient. create stores
 * five providers. get reads one value from each, in the order configuration, cookie jar,
 * interceptor, authenticator and error reporting, and passes them to the static
 * autheticatedOkHttp. That method calls the module's singleton INSTANCE and passes the result
 * through checkNotNullFromProvides, which throws a NullPointerException if the module returned
 * null.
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
public final class NetworkModule_AutheticatedOkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<CookieJar> cookieJarProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<TokenAuthenticator> authenticatorProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  public NetworkModule_AutheticatedOkHttpFactory(Provider<AppConfiguration> appConfigurationProvider,
      Provider<CookieJar> cookieJarProvider, Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenAuthenticator> authenticatorProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.cookieJarProvider = cookieJarProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.errorReportingProvider = errorReportingProvider;
  }

  @Override
  public OkHttpClient get() {
    // All five providers are queried on every call, and no client is cached here. Any provider
    // that is unscoped therefore yields fresh objects for each client.
    return autheticatedOkHttp(appConfigurationProvider.get(), cookieJarProvider.get(), authInterceptorProvider.get(), authenticatorProvider.get(), errorReportingProvider.get());
  }

  public static NetworkModule_AutheticatedOkHttpFactory create(
      Provider<AppConfiguration> appConfigurationProvider, Provider<CookieJar> cookieJarProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenAuthenticator> authenticatorProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    return new NetworkModule_AutheticatedOkHttpFactory(appConfigurationProvider, cookieJarProvider, authInterceptorProvider, authenticatorProvider, errorReportingProvider);
  }

  // This method is static so that callers who already hold the five values can get a client
  // without creating a factory. The null check still applies.
  public static OkHttpClient autheticatedOkHttp(AppConfiguration appConfiguration,
      CookieJar cookieJar, AuthInterceptor authInterceptor, TokenAuthenticator authenticator,
      ErrorReporting errorReporting) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.autheticatedOkHttp(appConfiguration, cookieJar, authInterceptor, authenticator, errorReporting));
  }
}
