/*
 * Builds OnboardingViewModel instances for Dagger. get() resolves a PtjPreferences and then a
 * CoroutineScope from the two stored providers and hands them to newInstance, which calls the
 * constructor directly. create() is the static way to wire this factory from its providers.
 */
package se.tortetia.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import se.tortetia.preferences.PtjPreferences;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<PtjPreferences> preferencesProvider;

  private final Provider<CoroutineScope> globalScopeProvider;

  public OnboardingViewModel_Factory(Provider<PtjPreferences> preferencesProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    this.preferencesProvider = preferencesProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Both providers are queried on every call, and each call constructs a new view model.
    return newInstance(preferencesProvider.get(), globalScopeProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<PtjPreferences> preferencesProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    return new OnboardingViewModel_Factory(preferencesProvider, globalScopeProvider);
  }

  public static OnboardingViewModel newInstance(PtjPreferences preferences,
      CoroutineScope globalScope) {
    // Argument order must match the OnboardingViewModel constructor, with preferences first and
    // the scope second.
    return new OnboardingViewModel(preferences, globalScope);
  }
}
