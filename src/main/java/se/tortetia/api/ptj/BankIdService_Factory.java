/*
 * Supplies BankIdService objects to Dagger. get() resolves the ApiModeProvider and the
 * CoroutineScope at once, but passes the OkHttpClient as a Lazy, so the client is requested only
 * when the service first uses it. create() wraps the three providers, and newInstance() holds the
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

public final class BankIdService_Factory implements Factory<BankIdService> {
  private final Provider<ApiModeProvider> apiModeProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CoroutineScope> globalScopeProvider;

  public BankIdService_Factory(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    this.apiModeProvider = apiModeProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public BankIdService get() {
    // DoubleCheck.lazy keeps the first client it gets. A new Lazy is made on every get(), so each
    // service keeps its own client.
    return newInstance(apiModeProvider.get(), DoubleCheck.lazy(okHttpClientProvider), globalScopeProvider.get());
  }

  public static BankIdService_Factory create(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<CoroutineScope> globalScopeProvider) {
    return new BankIdService_Factory(apiModeProvider, okHttpClientProvider, globalScopeProvider);
  }

  public static BankIdService newInstance(ApiModeProvider apiModeProvider,
      Lazy<OkHttpClient> okHttpClient, CoroutineScope globalScope) {
    return new BankIdService(apiModeProvider, okHttpClient, globalScope);
  }
}
