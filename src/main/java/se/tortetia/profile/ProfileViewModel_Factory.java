/*
 * Builds ProfileViewModel instances for Dagger. get() reads a UserRepository and then an
 * AccountRepository from the providers and passes them to newInstance, which calls the
 * constructor. create() wires a factory from the two providers.
 */
package se.tortetia.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.core.repositories.AccountRepository;
import se.tortetia.core.repositories.UserRepository;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public ProfileViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call creates a new view model. The repositories are whatever the providers return at
    // that moment, which may be shared instances.
    return newInstance(userRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new ProfileViewModel_Factory(userRepositoryProvider, accountRepositoryProvider);
  }

  public static ProfileViewModel newInstance(UserRepository userRepository,
      AccountRepository accountRepository) {
    // Keep the argument order in step with the ProfileViewModel constructor, with the user
    // repository first and the account repository second.
    return new ProfileViewModel(userRepository, accountRepository);
  }
}
