/*
 * Builds SettingsViewModel objects from eight providers covering context, configuration, the user
 * and account repositories, API mode, preferences, dispatchers and error reporting. The
 * constructor and create() only store the providers, and nothing is resolved until get(). get()
 * reads all eight and forwards them to newInstance(), which calls the view model constructor with
 * its arguments in the same order. Any change to that constructor's parameters must therefore be
 * copied into the fields, both constructors, create() and get().
 */
package se.tortetia.settings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.common.AppConfiguration;
import se.tortetia.common.DispatcherProvider;
import se.tortetia.core.repositories.AccountRepository;
import se.tortetia.core.repositories.UserRepository;
import se.tortetia.network.MutableApiModeProvider;
import se.tortetia.preferences.PtjPreferences;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * This field's resolved value is itself called a provider: get() resolves this Provider once per
   * call and hands the view model the MutableApiModeProvider object.
   */
  private final Provider<MutableApiModeProvider> apiModeProvider;

  private final Provider<PtjPreferences> preferencesProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Named the same way: this is a Provider whose resolved value is a DispatcherProvider, and that
   * value is what the view model receives.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  public SettingsViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<MutableApiModeProvider> apiModeProvider,
      Provider<PtjPreferences> preferencesProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    this.contextProvider = contextProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.apiModeProvider = apiModeProvider;
    this.preferencesProvider = preferencesProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.errorReportingProvider = errorReportingProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Every call resolves all eight providers again, left to right, and builds a new view model,
    // so each call may also get new dependency objects from providers that return new ones.
    return newInstance(contextProvider.get(), appConfigurationProvider.get(), userRepositoryProvider.get(), apiModeProvider.get(), preferencesProvider.get(), accountRepositoryProvider.get(), dispatcherProvider.get(), errorReportingProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<MutableApiModeProvider> apiModeProvider,
      Provider<PtjPreferences> preferencesProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    return new SettingsViewModel_Factory(contextProvider, appConfigurationProvider, userRepositoryProvider, apiModeProvider, preferencesProvider, accountRepositoryProvider, dispatcherProvider, errorReportingProvider);
  }

  /**
   * This is static, so the view model can be built from values already in hand without creating a
   * factory.
   */
  public static SettingsViewModel newInstance(Context context,
      AppConfiguration appConfiguration, UserRepository userRepository,
      MutableApiModeProvider apiModeProvider, PtjPreferences preferences,
      AccountRepository accountRepository, DispatcherProvider dispatcherProvider,
      ErrorReporting errorReporting) {
    return new SettingsViewModel(context, appConfiguration, userRepository, apiModeProvider, preferences, accountRepository, dispatcherProvider, errorReporting);
  }
}
