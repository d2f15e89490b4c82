/*
 * Fills three fields of an existing SettingsFragment: appConfiguration, navigator and analytics.
 * The injector holds one provider per field. injectMembers() reads each provider at call time and
 * hands the value to a static setter, which writes the field directly, so those fields must be
 * visible from this package. Each static setter can also be called alone to set just one field.
 */
package se.tortetia.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.tortetia.analytics.Analytics;
import se.tortetia.common.AppConfiguration;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<SettingsNavigator> navigatorProvider;

  private final Provider<Analytics> analyticsProvider;

  public SettingsFragment_MembersInjector(Provider<AppConfiguration> appConfigurationProvider,
      Provider<SettingsNavigator> navigatorProvider, Provider<Analytics> analyticsProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<SettingsNavigator> navigatorProvider, Provider<Analytics> analyticsProvider) {
    return new SettingsFragment_MembersInjector(appConfigurationProvider, navigatorProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The order is fixed: configuration, then navigator, then analytics, so a provider that throws
    // leaves the fields after it unset and the ones before it already written.
    injectAppConfiguration(instance, appConfigurationProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAppConfiguration(SettingsFragment instance,
      AppConfiguration appConfiguration) {
    // A plain field write with no null check, so passing null stores null.
    instance.appConfiguration = appConfiguration;
  }

  public static void injectNavigator(SettingsFragment instance, SettingsNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectAnalytics(SettingsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
