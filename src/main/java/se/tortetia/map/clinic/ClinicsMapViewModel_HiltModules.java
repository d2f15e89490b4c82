/*
 * Registers ClinicsMapViewModel through two Dagger modules. One binds the view model into a
 * String-keyed ViewModel map, and the other adds the same class-name string to a set of strings.
 */
package se.tortetia.map.clinic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ClinicsMapViewModel_HiltModules {
  private ClinicsMapViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.tortetia.map.clinic.ClinicsMapViewModel")
    public abstract ViewModel binds(ClinicsMapViewModel vm);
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
      return "se.tortetia.map.clinic.ClinicsMapViewModel";
    }
  }
}
