/*
 * Creates DoctrinPermissionsNavigatorImpl objects, and because the navigator needs no dependencies
 * the factory has no state, so one shared factory serves every caller.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class DoctrinPermissionsNavigatorImpl_Factory implements Factory<DoctrinPermissionsNavigatorImpl> {
  @Override
  public DoctrinPermissionsNavigatorImpl get() {
    return newInstance();
  }

  public static DoctrinPermissionsNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * get() delegates here, and it can be called without getting the factory first.
   */
  public static DoctrinPermissionsNavigatorImpl newInstance() {
    return new DoctrinPermissionsNavigatorImpl();
  }

  private static final class InstanceHolder {
    private static final DoctrinPermissionsNavigatorImpl_Factory INSTANCE = new DoctrinPermissionsNavigatorImpl_Factory();
  }
}
