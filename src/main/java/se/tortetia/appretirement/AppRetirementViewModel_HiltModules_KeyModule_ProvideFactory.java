/*
 * Supplies the AppRetirementViewModel key string to Dagger through one shared factory instance.
 * The instance lives in a nested holder class, so it is created only when create() is first
 * called.
 */
package se.tortetia.appretirement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppRetirementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AppRetirementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null, so a null key never enters the string set.
    return Preconditions.checkNotNullFromProvides(AppRetirementViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AppRetirementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppRetirementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
