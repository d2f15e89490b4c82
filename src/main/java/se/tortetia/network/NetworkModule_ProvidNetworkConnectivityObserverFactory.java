/*
 * Exposes NetworkModule.providNetworkConnectivityObserver to Dagger, producing a
 * NetworkConnectivityObserver from an Android Context. get fetches the Context from its provider
 * when called and passes it to the static method, which delegates to the module's INSTANCE.
 * checkNotNullFromProvides turns a null result from the module into a NullPointerException, so
 * callers never receive null.
 */
package se.tortetia.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.tortetia.common.NetworkConnectivityObserver;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_ProvidNetworkConnectivityObserverFactory implements Factory<NetworkConnectivityObserver> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvidNetworkConnectivityObserverFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectivityObserver get() {
    return providNetworkConnectivityObserver(contextProvider.get());
  }

  public static NetworkModule_ProvidNetworkConnectivityObserverFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvidNetworkConnectivityObserverFactory(contextProvider);
  }

  public static NetworkConnectivityObserver providNetworkConnectivityObserver(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providNetworkConnectivityObserver(context));
  }
}
