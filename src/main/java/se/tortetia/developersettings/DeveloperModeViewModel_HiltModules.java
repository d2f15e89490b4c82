/*
 * Registers DeveloperModeViewModel with Dagger through two modules. BindsModule puts the view
 * model into a ViewModel map under its class-name string, and KeyModule adds that string to a set.
 */
package se.tortetia.developersettings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DeveloperModeViewModel_HiltModules {
  private DeveloperModeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.tortetia.developersettings.DeveloperModeViewModel")
    public abstract ViewModel binds(DeveloperModeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This is the same string as the StringKey on binds, so the set entry matches the map key.
      return "se.tortetia.developersettings.DeveloperModeViewModel";
    }
  }
}
