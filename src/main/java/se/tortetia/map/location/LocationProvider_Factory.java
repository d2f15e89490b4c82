/*
 * Builds LocationProvider instances for Dagger from a Context provider and a CoroutineScope
 * provider. get pulls one value from each provider and passes both to newInstance, so each call
 * creates a new LocationProvider. create only wraps the providers, and newInstance lets callers
 * that already hold the values construct one directly.
 */
package se.tortetia.map.location;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationProvider_Factory implements Factory<LocationProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> globalScopeProvider;

  public LocationProvider_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    this.contextProvider = contextProvider;
    this.globalScopeProvider = globalScopeProvider;
  }

  @Override
  public LocationProvider get() {
    return newInstance(contextProvider.get(), globalScopeProvider.get());
  }

  public static LocationProvider_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> globalScopeProvider) {
    return new LocationProvider_Factory(contextProvider, globalScopeProvider);
  }

  public static LocationProvider newInstance(Context context, CoroutineScope globalScope) {
    return new LocationProvider(context, globalScope);
  }
}
