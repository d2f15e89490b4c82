/*
 * Supplies SettingsNavigatorImpl objects, creating a new navigator on each get() call with no
 * injected dependencies.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class SettingsNavigatorImpl_Factory implements Factory<SettingsNavigatorImpl> {
  @Override
  public SettingsNavigatorImpl get() {
    return newInstance();
  }

  public static SettingsNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SettingsNavigatorImpl newInstance() {
    return new SettingsNavigatorImpl();
  }

  /**
   * JVM class initialization creates INSTANCE once, on first use.
   */
  private static final class InstanceHolder {
    private static final SettingsNavigatorImpl_Factory INSTANCE = new SettingsNavigatorImpl_Factory();
  }
}
