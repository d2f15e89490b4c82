/*
 * Fills a ClinicsHomeFragment's navigator and analytics fields from two Dagger providers.
 * injectMembers pulls one value from each provider on every call and hands it to the static
 * setters. Those setters write the fragment's fields directly and can also be called on their own.
 */
package se.tortetia.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.tortetia.analytics.Analytics;

public final class ClinicsHomeFragment_MembersInjector implements MembersInjector<ClinicsHomeFragment> {
  private final Provider<ClinicsHomeNavigator> navigatorProvider;

  private final Provider<Analytics> analyticsProvider;

  public ClinicsHomeFragment_MembersInjector(Provider<ClinicsHomeNavigator> navigatorProvider,
      Provider<Analytics> analyticsProvider) {
    this.navigatorProvider = navigatorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ClinicsHomeFragment> create(
      Provider<ClinicsHomeNavigator> navigatorProvider, Provider<Analytics> analyticsProvider) {
    return new ClinicsHomeFragment_MembersInjector(navigatorProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ClinicsHomeFragment instance) {
    // Each call asks both providers afresh, so injecting the same fragment twice overwrites both
    // fields.
    injectNavigator(instance, navigatorProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Can be used without any provider: it stores the given navigator straight into the fragment and
   * replaces any earlier value.
   */
  public static void injectNavigator(ClinicsHomeFragment instance, ClinicsHomeNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectAnalytics(ClinicsHomeFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
