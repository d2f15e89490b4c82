/*
 * Registers SettingsViewModel under its fully qualified class name. BindsModule puts it into a map
 * of ViewModel bindings keyed by that string, and KeyModule adds the same string to a set of keys.
 */
package se.tortetia.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsViewModel_HiltModules {
  /**
   * The outer class only holds the two nested modules and is never instantiated.
   */
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.tortetia.settings.SettingsViewModel")
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.tortetia.settings.SettingsViewModel";
    }
  }
}
