/*
 * Produces PtjPreferences for Dagger, building each one from a Context pulled from the stored
 * provider.
 */
package se.tortetia.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PtjPreferences_Factory implements Factory<PtjPreferences> {
  private final Provider<Context> contextProvider;

  public PtjPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PtjPreferences get() {
    // Every call constructs a new PtjPreferences, so any sharing has to come from how this factory
    // is bound.
    return newInstance(contextProvider.get());
  }

  public static PtjPreferences_Factory create(Provider<Context> contextProvider) {
    return new PtjPreferences_Factory(contextProvider);
  }

  public static PtjPreferences newInstance(Context context) {
    return new PtjPreferences(context);
  }
}
