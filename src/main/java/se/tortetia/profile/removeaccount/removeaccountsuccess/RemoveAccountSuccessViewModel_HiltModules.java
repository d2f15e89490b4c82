/*
 * Registers RemoveAccountSuccessViewModel with Dagger multibindings. BindsModule adds the view
 * model to a ViewModel map keyed by its fully qualified class name, and KeyModule contributes the
 * same name to a set of strings. Both literals must stay equal for a name from the set to match a
 * map key.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RemoveAccountSuccessViewModel_HiltModules {
  private RemoveAccountSuccessViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessViewModel")
    public abstract ViewModel binds(RemoveAccountSuccessViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.tortetia.profile.removeaccount.removeaccountsuccess.RemoveAccountSuccessViewModel";
    }
  }
}
