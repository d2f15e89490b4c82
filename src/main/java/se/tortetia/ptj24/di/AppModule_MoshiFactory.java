/*
 * Supplies the Moshi instance from AppModule.moshi to Dagger through a single shared factory; get
 * delegates to the static moshi method, which throws on a null result.
 */
package se.tortetia.ptj24.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_MoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return moshi();
  }

  public static AppModule_MoshiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Moshi moshi() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.moshi());
  }

  private static final class InstanceHolder {
    private static final AppModule_MoshiFactory INSTANCE = new AppModule_MoshiFactory();
  }
}
