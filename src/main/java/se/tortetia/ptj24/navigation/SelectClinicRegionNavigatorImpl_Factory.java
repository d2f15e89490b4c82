/*
 * Produces SelectClinicRegionNavigatorImpl objects: the stateless factory is a lazy singleton
 * reached through create(), and get() makes a new navigator each time.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class SelectClinicRegionNavigatorImpl_Factory implements Factory<SelectClinicRegionNavigatorImpl> {
  @Override
  public SelectClinicRegionNavigatorImpl get() {
    return newInstance();
  }

  public static SelectClinicRegionNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelectClinicRegionNavigatorImpl newInstance() {
    return new SelectClinicRegionNavigatorImpl();
  }

  /**
   * This class is loaded only when create() first runs, so no factory exists before one is asked
   * for.
   */
  private static final class InstanceHolder {
    private static final SelectClinicRegionNavigatorImpl_Factory INSTANCE = new SelectClinicRegionNavigatorImpl_Factory();
  }
}
