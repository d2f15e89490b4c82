/*
 * Supplies the PtjDatabase for Dagger by delegating to DatabaseModule.INSTANCE.database with a
 * Context and a Moshi taken from the two providers. get() resolves both providers and goes through
 * the static database method, which direct callers can also use.
 */
package se.tortetia.persistence.database;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_DatabaseFactory implements Factory<PtjDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public DatabaseModule_DatabaseFactory(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public PtjDatabase get() {
    return database(contextProvider.get(), moshiProvider.get());
  }

  public static DatabaseModule_DatabaseFactory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new DatabaseModule_DatabaseFactory(contextProvider, moshiProvider);
  }

  public static PtjDatabase database(Context context, Moshi moshi) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // any PtjDatabase returned from here is non-null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.database(context, moshi));
  }
}
