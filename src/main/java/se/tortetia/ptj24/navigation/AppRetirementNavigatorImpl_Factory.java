/*
 * Supplies AppRetirementNavigatorImpl objects through one shared factory object, and get() builds
 * a new navigator on every call, so nothing is cached here.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class AppRetirementNavigatorImpl_Factory implements Factory<AppRetirementNavigatorImpl> {
  @Override
  public AppRetirementNavigatorImpl get() {
    return newInstance();
  }

  public static AppRetirementNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppRetirementNavigatorImpl newInstance() {
    return new AppRetirementNavigatorImpl();
  }

  /**
   * The JVM loads this holder on the first create() call, so INSTANCE is built once, then.
   */
  private static final class InstanceHolder {
    private static final AppRetirementNavigatorImpl_Factory INSTANCE = new AppRetirementNavigatorImpl_Factory();
  }
}
