/*
 * Registers VonageViewModel for a view model map. BindsModule maps the view model under its
 * class-name string key, and KeyModule adds that same string to a set of keys, so the two strings
 * must stay identical.
 */
package se.tortetia.vonage;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VonageViewModel_HiltModules {
  private VonageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.tortetia.vonage.VonageViewModel")
    public abstract ViewModel binds(VonageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.tortetia.vonage.VonageViewModel";
    }
  }
}
