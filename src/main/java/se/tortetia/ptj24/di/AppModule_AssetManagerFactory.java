/*
 * Gives Dagger an AssetManager by taking a Context from the held provider and passing it to
 * AppModule.assetManager. The static assetManager method accepts any Context directly; both paths
 * throw if AppModule returns null.
 */
package se.tortetia.ptj24.di;

import android.content.Context;
import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AssetManagerFactory implements Factory<AssetManager> {
  private final Provider<Context> contextProvider;

  public AppModule_AssetManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetManager get() {
    // The provider is asked for a Context on every get call, not once at construction.
    return assetManager(contextProvider.get());
  }

  public static AppModule_AssetManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_AssetManagerFactory(contextProvider);
  }

  public static AssetManager assetManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.assetManager(context));
  }
}
