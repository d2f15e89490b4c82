/*
 * Builds DentalWebNavigatorImpl objects with no constructor arguments, one per get() call.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class DentalWebNavigatorImpl_Factory implements Factory<DentalWebNavigatorImpl> {
  @Override
  public DentalWebNavigatorImpl get() {
    return newInstance();
  }

  public static DentalWebNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DentalWebNavigatorImpl newInstance() {
    return new DentalWebNavigatorImpl();
  }

  /**
   * INSTANCE is not created until create() first reads it, and JVM class initialization makes only
   * one even when threads race.
   */
  private static final class InstanceHolder {
    private static final DentalWebNavigatorImpl_Factory INSTANCE = new DentalWebNavigatorImpl_Factory();
  }
}
