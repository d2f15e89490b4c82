/*
 * Supplies the AppConfiguration from AppModule to Dagger through one shared factory object. Each
 * get call asks AppModule again, and checkNotNullFromProvides throws instead of returning null.
 */
package se.tortetia.ptj24.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import se.tortetia.common.AppConfiguration;

public final class AppModule_AppConfigurationFactory implements Factory<AppConfiguration> {
  @Override
  public AppConfiguration get() {
    return appConfiguration();
  }

  public static AppModule_AppConfigurationFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppConfiguration appConfiguration() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.appConfiguration());
  }

  /**
   * The holder class defers creating the single factory until create first touches it.
   */
  private static final class InstanceHolder {
    private static final AppModule_AppConfigurationFactory INSTANCE = new AppModule_AppConfigurationFactory();
  }
}
