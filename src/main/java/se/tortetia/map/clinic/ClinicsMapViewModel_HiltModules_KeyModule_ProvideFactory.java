/*
 * Exposes the map view model's key string as a Dagger Factory. create returns one shared instance
 * built on first use, and get delegates to the static provide.
 */
package se.tortetia.map.clinic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClinicsMapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ClinicsMapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Passes the module's string through a non-null check, which throws if the module method ever
    // returns null.
    return Preconditions.checkNotNullFromProvides(ClinicsMapViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ClinicsMapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClinicsMapViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
