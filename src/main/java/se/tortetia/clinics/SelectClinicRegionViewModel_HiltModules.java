/*
 * Registers SelectClinicRegionViewModel in two ways. BindsModule puts it into a map of ViewModels
 * keyed by its fully qualified class name, and KeyModule adds that same name to a set of strings.
 * The two strings are identical.
 */
package se.tortetia.clinics;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SelectClinicRegionViewModel_HiltModules {
  /**
   * The private constructor blocks instantiation; the class only groups the two modules.
   */
  private SelectClinicRegionViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.tortetia.clinics.SelectClinicRegionViewModel")
    public abstract ViewModel binds(SelectClinicRegionViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.tortetia.clinics.SelectClinicRegionViewModel";
    }
  }
}
