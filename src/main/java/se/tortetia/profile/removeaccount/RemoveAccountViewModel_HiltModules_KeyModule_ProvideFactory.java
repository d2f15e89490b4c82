/*
 * Supplies RemoveAccountViewModel's key string as a Dagger Factory. create returns the one shared
 * instance held in InstanceHolder, which the JVM builds lazily the first time that holder is
 * touched. get and provide both take the string from KeyModule.provide and pass it through
 * checkNotNullFromProvides, which rejects a null result.
 */
package se.tortetia.profile.removeaccount;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoveAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RemoveAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RemoveAccountViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RemoveAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RemoveAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
