/*
 * Fills a VonageFragment's navigator field. injectMembers pulls a value from the provider on each
 * call and writes it through injectNavigator, which callers can also use directly.
 */
package se.tortetia.vonage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VonageFragment_MembersInjector implements MembersInjector<VonageFragment> {
  private final Provider<VonageNavigator> navigatorProvider;

  public VonageFragment_MembersInjector(Provider<VonageNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<VonageFragment> create(
      Provider<VonageNavigator> navigatorProvider) {
    return new VonageFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(VonageFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(VonageFragment instance, VonageNavigator navigator) {
    // Writes the field directly, so navigator must be visible within this package.
    instance.navigator = navigator;
  }
}
