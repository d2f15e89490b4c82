/*
 * Exposes RemoveAccountSuccessViewModel's key string as a Dagger Factory. create always returns
 * the single instance kept in InstanceHolder, which the JVM creates lazily on first use. Both get
 * and provide read the string from KeyModule.provide, and checkNotNullFromProvides throws if that
 * returns null.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoveAccountSuccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RemoveAccountSuccessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RemoveAccountSuccessViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RemoveAccountSuccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RemoveAccountSuccessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
