/*
 * Supplies AppRetirementViewModel objects to Dagger from a single RemoteConfigRepository
 * dependency. get() resolves the repository from its provider on every call, so each view model
 * gets whatever that provider returns at that moment. create() wraps the provider, and
 * newInstance() makes the constructor call directly.
 */
package se.tortetia.appretirement;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.remoteconfig.RemoteConfigRepository;

public final class AppRetirementViewModel_Factory implements Factory<AppRetirementViewModel> {
  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  public AppRetirementViewModel_Factory(
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  @Override
  public AppRetirementViewModel get() {
    return newInstance(remoteConfigRepositoryProvider.get());
  }

  public static AppRetirementViewModel_Factory create(
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new AppRetirementViewModel_Factory(remoteConfigRepositoryProvider);
  }

  public static AppRetirementViewModel newInstance(RemoteConfigRepository remoteConfigRepository) {
    return new AppRetirementViewModel(remoteConfigRepository);
  }
}
