/*
 * Provides RemoveAccountNavigatorImpl objects, and since the factory has no fields, one lazily
 * built instance is shared while get() creates a new navigator each time.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class RemoveAccountNavigatorImpl_Factory implements Factory<RemoveAccountNavigatorImpl> {
  @Override
  public RemoveAccountNavigatorImpl get() {
    return newInstance();
  }

  public static RemoveAccountNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemoveAccountNavigatorImpl newInstance() {
    return new RemoveAccountNavigatorImpl();
  }

  /**
   * INSTANCE is initialized on first access from create().
   */
  private static final class InstanceHolder {
    private static final RemoveAccountNavigatorImpl_Factory INSTANCE = new RemoveAccountNavigatorImpl_Factory();
  }
}
