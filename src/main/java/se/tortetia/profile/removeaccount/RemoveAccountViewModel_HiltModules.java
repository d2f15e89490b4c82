/*
 * Registers RemoveAccountViewModel with Dagger multibindings. BindsModule puts the view model into
 * a map of ViewModel keyed by its fully qualified class name, and KeyModule adds that same name to
 * a set of strings. The two literals are identical, so a name taken from the set finds its map
 * entry.
 */
package se.tortetia.profile.removeaccount;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RemoveAccountViewModel_HiltModules {
  private RemoveAccountViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.tortetia.profile.removeaccount.RemoveAccountViewModel")
    public abstract ViewModel binds(RemoveAccountViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.tortetia.profile.removeaccount.RemoveAccountViewModel";
    }
  }
}
