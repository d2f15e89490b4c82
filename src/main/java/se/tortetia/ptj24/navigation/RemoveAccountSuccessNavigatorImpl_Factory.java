/*
 * Supplies RemoveAccountSuccessNavigatorImpl objects built with no arguments, and both get() and
 * the static newInstance() return a new object per call.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class RemoveAccountSuccessNavigatorImpl_Factory implements Factory<RemoveAccountSuccessNavigatorImpl> {
  @Override
  public RemoveAccountSuccessNavigatorImpl get() {
    return newInstance();
  }

  /**
   * Because the factory has no fields, the single instance in InstanceHolder serves every caller.
   */
  public static RemoveAccountSuccessNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemoveAccountSuccessNavigatorImpl newInstance() {
    return new RemoveAccountSuccessNavigatorImpl();
  }

  private static final class InstanceHolder {
    private static final RemoveAccountSuccessNavigatorImpl_Factory INSTANCE = new RemoveAccountSuccessNavigatorImpl_Factory();
  }
}
