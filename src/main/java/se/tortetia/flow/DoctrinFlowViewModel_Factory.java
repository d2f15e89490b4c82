/*
 * Builds a DoctrinFlowViewModel from ten dependencies, each held as a provider. The constructor,
 * or the static create, keeps the providers and resolves none of them. get reads each provider and
 * passes the values to newInstance, which calls the view model's constructor. Because get resolves
 * every provider on each call, each call yields a new view model built from whatever the providers
 * return at that moment.
 */
package se.tortetia.flow;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.common.AppConfiguration;
import se.tortetia.core.repositories.AccountRepository;
import se.tortetia.core.repositories.ClinicRepository;
import se.tortetia.core.repositories.PermissionRepository;
import se.tortetia.core.repositories.UserRepository;
import se.tortetia.network.ApiModeProvider;
import se.tortetia.remoteconfig.RemoteConfigRepository;

public final class DoctrinFlowViewModel_Factory implements Factory<DoctrinFlowViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<ApiModeProvider> apiModeProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PermissionRepository> permissionRepositoryProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  private final Provider<ClinicRepository> clinicRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Kept as a provider like the rest, so the saved-state handle is looked up only when get runs,
   * not when the factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public DoctrinFlowViewModel_Factory(Provider<Context> contextProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ApiModeProvider> apiModeProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.apiModeProvider = apiModeProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.permissionRepositoryProvider = permissionRepositoryProvider;
    this.errorReportingProvider = errorReportingProvider;
    this.clinicRepositoryProvider = clinicRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public DoctrinFlowViewModel get() {
    // The providers are read left to right in newInstance's parameter order, so every dependency
    // is resolved before the view model is constructed; if any provider throws, no view model is
    // made.
    return newInstance(contextProvider.get(), remoteConfigRepositoryProvider.get(), appConfigurationProvider.get(), apiModeProvider.get(), userRepositoryProvider.get(), permissionRepositoryProvider.get(), errorReportingProvider.get(), clinicRepositoryProvider.get(), accountRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Wraps the providers without reading any, so no dependency is created until get is called.
   */
  public static DoctrinFlowViewModel_Factory create(Provider<Context> contextProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ApiModeProvider> apiModeProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<ErrorReporting> errorReportingProvider,
      Provider<ClinicRepository> clinicRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DoctrinFlowViewModel_Factory(contextProvider, remoteConfigRepositoryProvider, appConfigurationProvider, apiModeProvider, userRepositoryProvider, permissionRepositoryProvider, errorReportingProvider, clinicRepositoryProvider, accountRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Takes values that are already resolved, so a caller can build the view model without
   * providers. Note that apiModeProvider here is an ApiModeProvider instance, not a javax
   * Provider.
   */
  public static DoctrinFlowViewModel newInstance(Context context,
      RemoteConfigRepository remoteConfigRepository, AppConfiguration appConfiguration,
      ApiModeProvider apiModeProvider, UserRepository userRepository,
      PermissionRepository permissionRepository, ErrorReporting errorReporting,
      ClinicRepository clinicRepository, AccountRepository accountRepository,
      SavedStateHandle savedStateHandle) {
    return new DoctrinFlowViewModel(context, remoteConfigRepository, appConfiguration, apiModeProvider, userRepository, permissionRepository, errorReporting, clinicRepository, accountRepository, savedStateHandle);
  }
}
