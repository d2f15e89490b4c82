/*
 * Creates RemoveAccountSuccessViewModel instances from a UserRepository. create and the
 * constructor only keep the provider. Each get call pulls a UserRepository from it and hands it to
 * newInstance, which calls the view model's constructor, so every get yields a new view model.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.core.repositories.UserRepository;

public final class RemoveAccountSuccessViewModel_Factory implements Factory<RemoveAccountSuccessViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public RemoveAccountSuccessViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public RemoveAccountSuccessViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static RemoveAccountSuccessViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new RemoveAccountSuccessViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Usable without a factory when a UserRepository is already at hand.
   */
  public static RemoveAccountSuccessViewModel newInstance(UserRepository userRepository) {
    return new RemoveAccountSuccessViewModel(userRepository);
  }
}
