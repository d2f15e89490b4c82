/*
 * Supplies PtjApiService objects to Dagger. Unlike the BankID and Doctrin factories, its client
 * comes from the provider named for the authenticated OkHttpClient. That client is passed as a
 * Lazy, so it is fetched only when the service first needs it, while ApiModeProvider and
 * CoroutineScope are resolved at once.
 */
package se.tortetia.api.ptj;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import se.tortetia.network.ApiModeProvider;

public final class PtjApiService_Factory implements Factory<PtjApiService> {
  private final Provider<ApiModeProvider> apiModeProvider;

  private final Provider<OkHttpClient> authenticatedOkHttpClientProvider;

  private final Provider<CoroutineScope> globalScopeProvider;

  public PtjApiService_Factory(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> authenticatedOkHttpClientProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    this.apiModeProvider = apiModeProvider;
    this.authenticatedOkHttpClientProvider = authenticatedOkHttpClientProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public PtjApiService get() {
    // Each get() wraps the provider in a fresh DoubleCheck Lazy, so the client is requested at
    // most once per service and not before the service uses it.
    return newInstance(apiModeProvider.get(), DoubleCheck.lazy(authenticatedOkHttpClientProvider), globalScopeProvider.get());
  }

  public static PtjApiService_Factory create(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> authenticatedOkHttpClientProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    return new PtjApiService_Factory(apiModeProvider, authenticatedOkHttpClientProvider, globalScopeProvider);
  }

  public static PtjApiService newInstance(ApiModeProvider apiModeProvider,
      Lazy<OkHttpClient> authenticatedOkHttpClient, CoroutineScope globalScope) {
    return new PtjApiService(apiModeProvider, authenticatedOkHttpClient, globalScope);
  }
}
