/*
 * Supplies the DeveloperModeViewModel key string from KeyModule to Dagger. get and provide both
 * return that string after a null check.
 */
package se.tortetia.developersettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeveloperModeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeveloperModeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DeveloperModeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder is initialised on the first call to create, so one shared factory is built lazily
   * and returned every time.
   */
  private static final class InstanceHolder {
    private static final DeveloperModeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeveloperModeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
