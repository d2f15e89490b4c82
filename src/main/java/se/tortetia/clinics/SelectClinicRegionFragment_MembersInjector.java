/*
 * Fills the navigator field of a SelectClinicRegionFragment. injectMembers takes a value from the
 * stored provider and hands it to the static injectNavigator, which can also be called directly
 * with a navigator already in hand.
 */
package se.tortetia.clinics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectClinicRegionFragment_MembersInjector implements MembersInjector<SelectClinicRegionFragment> {
  private final Provider<SelectClinicRegionNavigator> navigatorProvider;

  public SelectClinicRegionFragment_MembersInjector(
      Provider<SelectClinicRegionNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SelectClinicRegionFragment> create(
      Provider<SelectClinicRegionNavigator> navigatorProvider) {
    return new SelectClinicRegionFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(SelectClinicRegionFragment instance) {
    // The navigator is fetched at injection time, not at construction, so the provider decides
    // what each call yields.
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(SelectClinicRegionFragment instance,
      SelectClinicRegionNavigator navigator) {
    // Writes the field directly, so it must be at least package-visible, and the fragment sees it
    // only after injection.
    instance.navigator = navigator;
  }
}
