/*
 * Registers AppRetirementViewModel with Hilt. BindsModule maps its class name to the view model,
 * and KeyModule adds that same name to a set of strings.
 */
package se.tortetia.appretirement;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AppRetirementViewModel_HiltModules {
  private AppRetirementViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.tortetia.appretirement.AppRetirementViewModel")
    public abstract ViewModel binds(AppRetirementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string must match the StringKey in BindsModule exactly, or the key set and the view
      // model map fall out of step.
      return "se.tortetia.appretirement.AppRetirementViewModel";
    }
  }
}
