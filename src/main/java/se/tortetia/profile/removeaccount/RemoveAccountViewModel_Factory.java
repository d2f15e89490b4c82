/*
 * Builds RemoveAccountViewModel instances from a UserRepository and an AccountRepository. create
 * and the constructor only store the two providers, so no repository is resolved until get runs.
 * Each get call asks both providers again, user first and then account, and passes the results to
 * newInstance, which calls the view model's constructor.
 */
package se.tortetia.profile.removeaccount;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.core.repositories.AccountRepository;
import se.tortetia.core.repositories.UserRepository;

public final class RemoveAccountViewModel_Factory implements Factory<RemoveAccountViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public RemoveAccountViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public RemoveAccountViewModel get() {
    return newInstance(userRepositoryProvider.get(), accountRepositoryProvider.get());
  }

  public static RemoveAccountViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new RemoveAccountViewModel_Factory(userRepositoryProvider, accountRepositoryProvider);
  }

  /**
   * Lets a caller that already holds both repositories build the view model without a factory; the
   * argument order must match RemoveAccountViewModel's constructor.
   */
  public static RemoveAccountViewModel newInstance(UserRepository userRepository,
      AccountRepository accountRepository) {
    return new RemoveAccountViewModel(userRepository, accountRepository);
  }
}
