/*
 * Registers BankIdViewModel with Hilt's view model lookup through two modules: one binds the
 * instance into a map keyed by its class name, and the other adds that same name to a set of keys.
 */
package se.rentavan.feature.bankid;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BankIdViewModel_HiltModules {
  private BankIdViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.rentavan.feature.bankid.BankIdViewModel")
    public abstract ViewModel binds(BankIdViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on binds exactly.
      return "se.rentavan.feature.bankid.BankIdViewModel";
    }
  }
}
