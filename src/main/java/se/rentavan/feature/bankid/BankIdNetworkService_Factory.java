/*
 * Builds BankIdNetworkService instances from three providers that are stored for the factory's
 * lifetime. get() resolves the API mode provider and the coroutine scope immediately, but wraps
 * the OkHttpClient provider so the client is fetched only when it is first needed.
 */
package se.rentavan.feature.bankid;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import se.tortetia.network.ApiModeProvider;

public final class BankIdNetworkService_Factory implements Factory<BankIdNetworkService> {
  private final Provider<ApiModeProvider> apiModeProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CoroutineScope> globalScopeProvider;

  public BankIdNetworkService_Factory(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    this.apiModeProvider = apiModeProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public BankIdNetworkService get() {
    // DoubleCheck.lazy defers okHttpClientProvider.get() until the service first calls get() on
    // the Lazy and then caches that result, so each service instance obtains at most one client;
    // argument order must match the service constructor.
    return newInstance(apiModeProvider.get(), DoubleCheck.lazy(okHttpClientProvider), globalScopeProvider.get());
  }

  public static BankIdNetworkService_Factory create(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<CoroutineScope> globalScopeProvider) {
    return new BankIdNetworkService_Factory(apiModeProvider, okHttpClientProvider, globalScopeProvider);
  }

  public static BankIdNetworkService newInstance(ApiModeProvider apiModeProvider,
      Lazy<OkHttpClient> okHttpClient, CoroutineScope globalScope) {
    return new BankIdNetworkService(apiModeProvider, okHttpClient, globalScope);
  }
}
