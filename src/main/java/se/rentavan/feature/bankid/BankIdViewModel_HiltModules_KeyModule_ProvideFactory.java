/*
 * Supplies the BankIdViewModel key string from KeyModule as a Dagger Factory, sharing one
 * stateless instance.
 */
package se.rentavan.feature.bankid;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BankIdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BankIdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide returns null, rather than letting null reach the key set.
    return Preconditions.checkNotNullFromProvides(BankIdViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BankIdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BankIdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
