/*
 * Registers ClinicsHomeViewModel through two Dagger modules. One binds the view model into a
 * String-keyed ViewModel map, and the other adds the same class-name string to a set of strings.
 */
package se.tortetia.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ClinicsHomeViewModel_HiltModules {
  private ClinicsHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.tortetia.home.ClinicsHomeViewModel")
    public abstract ViewModel binds(ClinicsHomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The string returned here is identical to the map key on BindsModule.binds.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "se.tortetia.home.ClinicsHomeViewModel";
    }
  }
}
