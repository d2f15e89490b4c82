/*
 * Supplies DoctrinApiService objects to Dagger. get() resolves the ApiModeProvider and the
 * CoroutineScope at once, while the OkHttpClient goes in as a Lazy and is fetched only on first
 * use. create() wraps the three providers, and newInstance() makes the plain constructor call.
 */
package se.tortetia.api.ptj;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import se.tortetia.network.ApiModeProvider;

public final class DoctrinApiService_Factory implements Factory<DoctrinApiService> {
  private final Provider<ApiModeProvider> apiModeProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CoroutineScope> globalScopeProvider;

  public DoctrinApiService_Factory(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    this.apiModeProvider = apiModeProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public DoctrinApiService get() {
    // The arguments must follow the DoctrinApiService constructor's order. Because a new Lazy is
    // made per get(), each service keeps its own client once it has been fetched.
    return newInstance(apiModeProvider.get(), DoubleCheck.lazy(okHttpClientProvider), globalScopeProvider.get());
  }

  public static DoctrinApiService_Factory create(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<CoroutineScope> globalScopeProvider) {
    return new DoctrinApiService_Factory(apiModeProvider, okHttpClientProvider, globalScopeProvider);
  }

  public static DoctrinApiService newInstance(ApiModeProvider apiModeProvider,
      Lazy<OkHttpClient> okHttpClient, CoroutineScope globalScope) {
    return new DoctrinApiService(apiModeProvider, okHttpClient, globalScope);
  }
}
