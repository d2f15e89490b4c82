/*
 * Fills the navigator field of an injected ProfileFragment. injectMembers gets one
 * ProfileNavigator from the provider and hands it to the static injectNavigator, which assigns the
 * field.
 */
package se.tortetia.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ProfileNavigator> navigatorProvider;

  public ProfileFragment_MembersInjector(Provider<ProfileNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ProfileNavigator> navigatorProvider) {
    return new ProfileFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The provider is queried once per injection, so a fragment injected again gets whatever the
    // provider returns on that call.
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(ProfileFragment instance, ProfileNavigator navigator) {
    // Direct field write, so the field cannot be private.
    instance.navigator = navigator;
  }
}
