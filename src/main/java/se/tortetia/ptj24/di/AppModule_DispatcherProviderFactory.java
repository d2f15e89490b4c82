/*
 * Provides Dagger with the DispatcherProvider built by AppModule. create always returns the same
 * factory object, held in a nested class, while each get call goes back to AppModule; a null
 * result throws.
 */
package se.tortetia.ptj24.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import se.tortetia.common.DispatcherProvider;

public final class AppModule_DispatcherProviderFactory implements Factory<DispatcherProvider> {
  @Override
  public DispatcherProvider get() {
    return dispatcherProvider();
  }

  public static AppModule_DispatcherProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DispatcherProvider dispatcherProvider() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.dispatcherProvider());
  }

  private static final class InstanceHolder {
    private static final AppModule_DispatcherProviderFactory INSTANCE = new AppModule_DispatcherProviderFactory();
  }
}
