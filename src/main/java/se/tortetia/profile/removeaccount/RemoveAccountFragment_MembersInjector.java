/*
 * Fills the navigator field of a RemoveAccountFragment. An instance made by create keeps the
 * navigator provider. Each injectMembers call takes one RemoveAccountNavigator from that provider
 * and hands it to injectNavigator, which writes it into the fragment.
 */
package se.tortetia.profile.removeaccount;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoveAccountFragment_MembersInjector implements MembersInjector<RemoveAccountFragment> {
  private final Provider<RemoveAccountNavigator> navigatorProvider;

  public RemoveAccountFragment_MembersInjector(Provider<RemoveAccountNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<RemoveAccountFragment> create(
      Provider<RemoveAccountNavigator> navigatorProvider) {
    return new RemoveAccountFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(RemoveAccountFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(RemoveAccountFragment instance,
      RemoveAccountNavigator navigator) {
    // A plain field write from another class, so navigator cannot be private in
    // RemoveAccountFragment and is set only after the fragment exists.
    instance.navigator = navigator;
  }
}
