/*
 * Supplies the view model key string from KeyModule through one shared factory instance, which
 * InstanceHolder creates on first use. provide checks that the module's result is not null before
 * returning it.
 */
package se.tortetia.vonage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VonageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VonageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VonageViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final VonageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VonageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
