/*
 * Factory for VonageNavigatorImpl objects, where create() hands back one shared factory and get()
 * builds a new navigator on each call.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class VonageNavigatorImpl_Factory implements Factory<VonageNavigatorImpl> {
  @Override
  public VonageNavigatorImpl get() {
    return newInstance();
  }

  public static VonageNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Called by get(), and it takes no arguments.
   */
  public static VonageNavigatorImpl newInstance() {
    return new VonageNavigatorImpl();
  }

  private static final class InstanceHolder {
    private static final VonageNavigatorImpl_Factory INSTANCE = new VonageNavigatorImpl_Factory();
  }
}
