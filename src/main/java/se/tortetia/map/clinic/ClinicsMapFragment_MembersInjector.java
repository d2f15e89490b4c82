/*
 * Fills a ClinicsMapFragment's navigator field from a Dagger provider. injectMembers resolves the
 * provider once per call and delegates to the static injectNavigator, which assigns the field
 * directly.
 */
package se.tortetia.map.clinic;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClinicsMapFragment_MembersInjector implements MembersInjector<ClinicsMapFragment> {
  private final Provider<ClinicsMapNavigator> navigatorProvider;

  public ClinicsMapFragment_MembersInjector(Provider<ClinicsMapNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ClinicsMapFragment> create(
      Provider<ClinicsMapNavigator> navigatorProvider) {
    return new ClinicsMapFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(ClinicsMapFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Can be used without a provider: it writes the given navigator straight into the fragment and
   * replaces any earlier value.
   */
  public static void injectNavigator(ClinicsMapFragment instance,
      ClinicsMapNavigator navigator) {
    instance.navigator = navigator;
  }
}
