/*
 * Sets the navigator field of an OnboardingFragment from a Provider. injectMembers pulls one
 * OnboardingNavigator from the provider on each call and passes it to the static injectNavigator,
 * which callers that already hold a navigator can also call directly.
 */
package se.tortetia.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<OnboardingNavigator> navigatorProvider;

  public OnboardingFragment_MembersInjector(Provider<OnboardingNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<OnboardingFragment> create(
      Provider<OnboardingNavigator> navigatorProvider) {
    return new OnboardingFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    // The provider is queried on every injection, so whether two fragments share a navigator
    // depends on how that provider is bound.
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(OnboardingFragment instance, OnboardingNavigator navigator) {
    // Plain field write, so the navigator field cannot be private.
    instance.navigator = navigator;
  }
}
