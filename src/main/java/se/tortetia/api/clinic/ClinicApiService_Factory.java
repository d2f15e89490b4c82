/*
 * Builds ClinicApiService with an API mode, an OkHttpClient, an AssetManager, a Moshi instance and
 * a CoroutineScope, each taken from a stored provider. get() resolves four of these right away,
 * but hands the HTTP client over as a Lazy so it is only created when the service first asks for
 * it. newInstance calls the constructor directly for callers that already hold the dependencies.
 */
package se.tortetia.api.clinic;

import android.content.res.AssetManager;

import com.squareup.moshi.Moshi;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import se.tortetia.network.ApiModeProvider;

public final class ClinicApiService_Factory implements Factory<ClinicApiService> {
  private final Provider<ApiModeProvider> apiModeProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<CoroutineScope> globalScopeProvider;

  public ClinicApiService_Factory(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<AssetManager> assetManagerProvider,
      Provider<Moshi> moshiProvider, Provider<CoroutineScope> globalScopeProvider) {
    this.apiModeProvider = apiModeProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.moshiProvider = moshiProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public ClinicApiService get() {
    // DoubleCheck.lazy wraps the OkHttpClient provider. The client is then created on the first
    // Lazy.get(), and later calls return that same instance; the other four providers are resolved
    // right here.
    return newInstance(apiModeProvider.get(), DoubleCheck.lazy(okHttpClientProvider), assetManagerProvider.get(), moshiProvider.get(), globalScopeProvider.get());
  }

  public static ClinicApiService_Factory create(Provider<ApiModeProvider> apiModeProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<AssetManager> assetManagerProvider,
      Provider<Moshi> moshiProvider, Provider<CoroutineScope> globalScopeProvider) {
    return new ClinicApiService_Factory(apiModeProvider, okHttpClientProvider, assetManagerProvider, moshiProvider, globalScopeProvider);
  }

  public static ClinicApiService newInstance(ApiModeProvider apiMode,
      Lazy<OkHttpClient> okHttpClient, AssetManager assetManager, Moshi moshi,
      CoroutineScope globalScope) {
    // The Lazy is passed on unchanged, so this factory never creates an OkHttpClient itself.
    return new ClinicApiService(apiMode, okHttpClient, assetManager, moshi, globalScope);
  }
}
