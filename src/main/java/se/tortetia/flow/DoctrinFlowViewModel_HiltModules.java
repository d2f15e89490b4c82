/*
 * Registers DoctrinFlowViewModel in two multibindings: a string-keyed map of ViewModel bindings
 * and a set of key strings.
 */
package se.tortetia.flow;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DoctrinFlowViewModel_HiltModules {
  private DoctrinFlowViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class's fully qualified name to the view model; this key must equal the string that
     * KeyModule contributes.
     */
    @Binds
    @IntoMap
    @StringKey("se.tortetia.flow.DoctrinFlowViewModel")
    public abstract ViewModel binds(DoctrinFlowViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds that same name to the set of keys.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "se.tortetia.flow.DoctrinFlowViewModel";
    }
  }
}
