/*
 * Makes ProfileViewModel known to Hilt's view model lookup through two Dagger modules. BindsModule
 * maps the class name string to the view model, and KeyModule contributes that same string to a
 * set.
 */
package se.tortetia.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must equal the string from KeyModule.provide(), since both identify
     * ProfileViewModel by its fully qualified name.
     */
    @Binds
    @IntoMap
    @StringKey("se.tortetia.profile.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.tortetia.profile.ProfileViewModel";
    }
  }
}
