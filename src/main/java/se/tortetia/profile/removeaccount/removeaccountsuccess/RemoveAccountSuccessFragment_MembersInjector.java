/*
 * Sets the navigator field on a RemoveAccountSuccessFragment. An instance made by create keeps the
 * provider. injectMembers takes one RemoveAccountSuccessNavigator from it on each call and passes
 * it to the static injectNavigator.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoveAccountSuccessFragment_MembersInjector implements MembersInjector<RemoveAccountSuccessFragment> {
  private final Provider<RemoveAccountSuccessNavigator> navigatorProvider;

  public RemoveAccountSuccessFragment_MembersInjector(
      Provider<RemoveAccountSuccessNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<RemoveAccountSuccessFragment> create(
      Provider<RemoveAccountSuccessNavigator> navigatorProvider) {
    return new RemoveAccountSuccessFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(RemoveAccountSuccessFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(RemoveAccountSuccessFragment instance,
      RemoveAccountSuccessNavigator navigator) {
    // A direct field write, so navigator must be visible to this package and is filled only after
    // the fragment has been constructed.
    instance.navigator = navigator;
  }
}
