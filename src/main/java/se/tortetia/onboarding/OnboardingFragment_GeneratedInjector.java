/*
 * Declares one method that takes an OnboardingFragment, through which a component implementing
 * this interface injects that fragment.
 */
package se.tortetia.onboarding;

public interface OnboardingFragment_GeneratedInjector {
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
