/*
 * Provides ClinicsMapNavigatorImpl objects: the factory itself is a lazily created singleton, but
 * each get() yields a distinct navigator, built with no dependencies.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class ClinicsMapNavigatorImpl_Factory implements Factory<ClinicsMapNavigatorImpl> {
  @Override
  public ClinicsMapNavigatorImpl get() {
    return newInstance();
  }

  public static ClinicsMapNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * get() calls this, and it can also be called directly.
   */
  public static ClinicsMapNavigatorImpl newInstance() {
    return new ClinicsMapNavigatorImpl();
  }

  private static final class InstanceHolder {
    private static final ClinicsMapNavigatorImpl_Factory INSTANCE = new ClinicsMapNavigatorImpl_Factory();
  }
}
