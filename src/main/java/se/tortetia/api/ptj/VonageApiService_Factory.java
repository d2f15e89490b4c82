/*
 * Supplies VonageApiService objects to Dagger and is the only factory here that takes two
 * OkHttpClient sources, a plain one and an authenticated one, each wrapped in its own Lazy. get()
 * resolves ApiModeProvider and CoroutineScope at once and holds back both clients until the
 * service first uses each. create() wraps the four providers, and newInstance() makes the
 * constructor call.
 */
package se.tortetia.api.ptj;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import se.tortetia.network.ApiModeProvider;

public final class VonageApiService_Factory implements Factory<VonageApiService> {
  private final Provider<ApiModeProvider> apiModeProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<OkHttpClient> authenticatedOkHttpClientProvider;

  private final Provider<CoroutineScope> globalScopeProvider;

  public VonageApiService_Factory(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OkHttpClient> authenticatedOkHttpClientProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    this.apiModeProvider = apiModeProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.authenticatedOkHttpClientProvider = authenticatedOkHttpClientProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public VonageApiService get() {
    // Both clients have the type OkHttpClient, so only their position tells them apart. Swapping
    // the two Lazy arguments would still compile but would give the service the wrong client each
    // time.
    return newInstance(apiModeProvider.get(), DoubleCheck.lazy(okHttpClientProvider), DoubleCheck.lazy(authenticatedOkHttpClientProvider), globalScopeProvider.get());
  }

  public static VonageApiService_Factory create(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OkHttpClient> authenticatedOkHttpClientProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    return new VonageApiService_Factory(apiModeProvider, okHttpClientProvider, authenticatedOkHttpClientProvider, globalScopeProvider);
  }

  public static VonageApiService newInstance(ApiModeProvider apiModeProvider,
      Lazy<OkHttpClient> okHttpClient, Lazy<OkHttpClient> authenticatedOkHttpClient,
      CoroutineScope globalScope) {
    return new VonageApiService(apiModeProvider, okHttpClient, authenticatedOkHttpClient, globalScope);
  }
}
