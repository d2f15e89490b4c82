/*
 * Fills the navigator field of an AppRetirementDialogFragment after the fragment already exists.
 * Each injectMembers call fetches a fresh value from the AppRetirementNavigator provider.
 */
package se.tortetia.appretirement;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppRetirementDialogFragment_MembersInjector implements MembersInjector<AppRetirementDialogFragment> {
  private final Provider<AppRetirementNavigator> navigatorProvider;

  public AppRetirementDialogFragment_MembersInjector(
      Provider<AppRetirementNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<AppRetirementDialogFragment> create(
      Provider<AppRetirementNavigator> navigatorProvider) {
    return new AppRetirementDialogFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(AppRetirementDialogFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(AppRetirementDialogFragment instance,
      AppRetirementNavigator navigator) {
    // This writes the field directly, so navigator must be at least package-visible in
    // AppRetirementDialogFragment. The fragment cannot rely on the field before injection has run.
    instance.navigator = navigator;
  }
}
