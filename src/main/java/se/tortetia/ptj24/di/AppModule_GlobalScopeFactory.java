/*
 * Hands Dagger the CoroutineScope that AppModule.globalScope returns, through one shared factory
 * object from create. Every get call invokes AppModule again, and checkNotNullFromProvides throws
 * if it returns null.
 */
package se.tortetia.ptj24.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class AppModule_GlobalScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return globalScope();
  }

  public static AppModule_GlobalScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope globalScope() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.globalScope());
  }

  private static final class InstanceHolder {
    private static final AppModule_GlobalScopeFactory INSTANCE = new AppModule_GlobalScopeFactory();
  }
}
