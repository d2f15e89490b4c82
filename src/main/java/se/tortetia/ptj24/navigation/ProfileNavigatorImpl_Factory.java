/*
 * Factory for ProfileNavigatorImpl whose get() builds a new navigator on every call through the
 * no-argument constructor.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class ProfileNavigatorImpl_Factory implements Factory<ProfileNavigatorImpl> {
  @Override
  public ProfileNavigatorImpl get() {
    return newInstance();
  }

  /**
   * Returns the same stateless factory on every call instead of making a new one.
   */
  public static ProfileNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProfileNavigatorImpl newInstance() {
    return new ProfileNavigatorImpl();
  }

  private static final class InstanceHolder {
    private static final ProfileNavigatorImpl_Factory INSTANCE = new ProfileNavigatorImpl_Factory();
  }
}
