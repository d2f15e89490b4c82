/*
 * Fills three fields of a PtjApplication instance from the providers it was built with.
 * injectMembers gets each dependency and hands it to one of three static setters, which write
 * straight into the instance's fields and can also be called on their own. The worker factory is
 * wrapped in a Dagger Lazy, so its provider is not called until the application first asks for it.
 * The error reporting and app configuration providers are called at once during injection.
 */
package se.tortetia.ptj24;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.common.AppConfiguration;

public final class PtjApplication_MembersInjector implements MembersInjector<PtjApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public PtjApplication_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.errorReportingProvider = errorReportingProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  public static MembersInjector<PtjApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new PtjApplication_MembersInjector(workerFactoryProvider, errorReportingProvider, appConfigurationProvider);
  }

  @Override
  public void injectMembers(PtjApplication instance) {
    // DoubleCheck.lazy defers the provider call and caches the first result, so later get calls on
    // the same Lazy return the same worker factory.
    injectWorkerFactory(instance, DoubleCheck.lazy(workerFactoryProvider));
    injectErrorReporting(instance, errorReportingProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
  }

  public static void injectWorkerFactory(PtjApplication instance,
      Lazy<HiltWorkerFactory> workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectErrorReporting(PtjApplication instance,
      ErrorReporting errorReporting) {
    instance.errorReporting = errorReporting;
  }

  public static void injectAppConfiguration(PtjApplication instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }
}
