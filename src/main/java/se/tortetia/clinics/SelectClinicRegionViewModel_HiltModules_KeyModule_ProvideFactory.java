/*
 * Supplies the string key contributed by KeyModule. get and provide both return
 * KeyModule.provide() after a null check, and create always hands out one shared factory.
 */
package se.tortetia.clinics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectClinicRegionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SelectClinicRegionViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // The holder class is initialized only on first use, so the single instance is created lazily
    // and once.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(SelectClinicRegionViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SelectClinicRegionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectClinicRegionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
