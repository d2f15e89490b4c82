/*
 * Supplies the view model's key string for the set multibinding through a single shared, stateless
 * factory.
 */
package se.tortetia.flow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DoctrinFlowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DoctrinFlowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Lazy holder: the single instance is built the first time InstanceHolder is touched.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails with a NullPointerException if the module method ever returns null.
    return Preconditions.checkNotNullFromProvides(DoctrinFlowViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DoctrinFlowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DoctrinFlowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
