/*
 * Builds RemoteConfigRepository objects from four providers: an Android Context, ErrorReporting,
 * AppConfiguration and a CoroutineScope. The factory keeps only the providers. Each get() asks
 * every provider for its current value and passes the values to newInstance(), which calls the
 * repository constructor with them in that fixed order. Unlike the stateless navigator factories,
 * create() makes a new factory object on each call.
 */
package se.tortetia.remoteconfig;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.common.AppConfiguration;

public final class RemoteConfigRepository_Factory implements Factory<RemoteConfigRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Supplies the CoroutineScope that is passed as the constructor's fourth argument, named
   * globalScope.
   */
  private final Provider<CoroutineScope> globalScopeProvider;

  public RemoteConfigRepository_Factory(Provider<Context> contextProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    this.contextProvider = contextProvider;
    this.errorReportingProvider = errorReportingProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public RemoteConfigRepository get() {
    // The providers are read left to right on each call, so if one throws, no repository is built
    // and the later providers are never asked.
    return newInstance(contextProvider.get(), errorReportingProvider.get(), appConfigurationProvider.get(), globalScopeProvider.get());
  }

  public static RemoteConfigRepository_Factory create(Provider<Context> contextProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    return new RemoteConfigRepository_Factory(contextProvider, errorReportingProvider, appConfigurationProvider, globalScopeProvider);
  }

  public static RemoteConfigRepository newInstance(Context context, ErrorReporting errorReporting,
      AppConfiguration appConfiguration, CoroutineScope globalScope) {
    // Call this with values already resolved to skip the providers.
    return new RemoteConfigRepository(context, errorReporting, appConfiguration, globalScope);
  }
}
