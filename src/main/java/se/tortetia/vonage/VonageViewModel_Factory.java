/*
 * Builds VonageViewModel instances from five providers: the Vonage repository, a dispatcher
 * provider, error reporting, the saved state handle and the user repository. Each get call asks
 * every provider for a value and passes the values to newInstance, so a new view model is made per
 * call. create and the constructor only store the providers; nothing is resolved until get runs.
 */
package se.tortetia.vonage;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.common.DispatcherProvider;
import se.tortetia.core.repositories.UserRepository;
import se.tortetia.core.repositories.VonageRepository;

public final class VonageViewModel_Factory implements Factory<VonageViewModel> {
  private final Provider<VonageRepository> vonageRepositoryProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public VonageViewModel_Factory(Provider<VonageRepository> vonageRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.vonageRepositoryProvider = vonageRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.errorReportingProvider = errorReportingProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public VonageViewModel get() {
    // Provider order must match the view model constructor's parameter order, since newInstance
    // forwards the arguments by position.
    return newInstance(vonageRepositoryProvider.get(), dispatcherProvider.get(), errorReportingProvider.get(), savedStateHandleProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call; unlike the key factory, it keeps no shared instance.
   */
  public static VonageViewModel_Factory create(
      Provider<VonageRepository> vonageRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new VonageViewModel_Factory(vonageRepositoryProvider, dispatcherProvider, errorReportingProvider, savedStateHandleProvider, userRepositoryProvider);
  }

  /**
   * Lets callers that already hold the five dependencies build the view model without going
   * through providers.
   */
  public static VonageViewModel newInstance(VonageRepository vonageRepository,
      DispatcherProvider dispatcherProvider, ErrorReporting errorReporting,
      SavedStateHandle savedStateHandle, UserRepository userRepository) {
    return new VonageViewModel(vonageRepository, dispatcherProvider, errorReporting, savedStateHandle, userRepository);
  }
}
