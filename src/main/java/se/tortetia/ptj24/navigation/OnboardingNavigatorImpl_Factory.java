/*
 * Supplies OnboardingNavigatorImpl objects: create() returns a shared factory, and each get() on
 * it calls newInstance(), which builds a new navigator.
 */
package se.tortetia.ptj24.navigation;

import dagger.internal.Factory;

public final class OnboardingNavigatorImpl_Factory implements Factory<OnboardingNavigatorImpl> {
  @Override
  public OnboardingNavigatorImpl get() {
    return newInstance();
  }

  public static OnboardingNavigatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnboardingNavigatorImpl newInstance() {
    return new OnboardingNavigatorImpl();
  }

  /**
   * INSTANCE is built the first time this holder class is used, not when the outer class loads.
   */
  private static final class InstanceHolder {
    private static final OnboardingNavigatorImpl_Factory INSTANCE = new OnboardingNavigatorImpl_Factory();
  }
}
