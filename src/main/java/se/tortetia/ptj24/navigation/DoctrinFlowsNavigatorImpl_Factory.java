/*
 * Supplies DoctrinFlowsNavigatorImpl objects, and get() never reuses a navigator, so repeated
 * get() calls return distinct objects.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class DoctrinFlowsNavigatorImpl_Factory implements Factory<DoctrinFlowsNavigatorImpl> {
  @Override
  public DoctrinFlowsNavigatorImpl get() {
    return newInstance();
  }

  public static DoctrinFlowsNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * This static method needs no factory object and builds the navigator directly.
   */
  public static DoctrinFlowsNavigatorImpl newInstance() {
    return new DoctrinFlowsNavigatorImpl();
  }

  private static final class InstanceHolder {
    private static final DoctrinFlowsNavigatorImpl_Factory INSTANCE = new DoctrinFlowsNavigatorImpl_Factory();
  }
}
