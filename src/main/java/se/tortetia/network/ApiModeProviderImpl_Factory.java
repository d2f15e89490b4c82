/*
 * Supplies ApiModeProviderImpl instances to Dagger, each built from an AppConfiguration. get reads
 * the configuration from its provider at call time and passes it to newInstance, so each call
 * constructs a new ApiModeProviderImpl. create only wraps the provider.
 */
package se.tortetia.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.tortetia.common.AppConfiguration;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiModeProviderImpl_Factory implements Factory<ApiModeProviderImpl> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  public ApiModeProviderImpl_Factory(Provider<AppConfiguration> appConfigurationProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public ApiModeProviderImpl get() {
    return newInstance(appConfigurationProvider.get());
  }

  public static ApiModeProviderImpl_Factory create(
      Provider<AppConfiguration> appConfigurationProvider) {
    return new ApiModeProviderImpl_Factory(appConfigurationProvider);
  }

  public static ApiModeProviderImpl newInstance(AppConfiguration appConfig) {
    return new ApiModeProviderImpl(appConfig);
  }
}
