/*
 * Hands out ClinicsHomeNavigatorImpl instances: create() returns the same factory each time, while
 * get() delegates to newInstance(), which calls the no-argument constructor on every call.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class ClinicsHomeNavigatorImpl_Factory implements Factory<ClinicsHomeNavigatorImpl> {
  @Override
  public ClinicsHomeNavigatorImpl get() {
    return newInstance();
  }

  public static ClinicsHomeNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ClinicsHomeNavigatorImpl newInstance() {
    return new ClinicsHomeNavigatorImpl();
  }

  /**
   * INSTANCE is created lazily, on the first create().
   */
  private static final class InstanceHolder {
    private static final ClinicsHomeNavigatorImpl_Factory INSTANCE = new ClinicsHomeNavigatorImpl_Factory();
  }
}
