/*
 * Creates Analytics with its no-argument constructor. The factory itself is one shared instance,
 * while each get() returns a new Analytics.
 */
package se.tortetia.analytics;

import dagger.internal.Factory;

public final class Analytics_Factory implements Factory<Analytics> {
  @Override
  public Analytics get() {
    return newInstance();
  }

  public static Analytics_Factory create() {
    // InstanceHolder is only initialized on first access, so the shared factory is created by the
    // first create() call.
    return InstanceHolder.INSTANCE;
  }

  public static Analytics newInstance() {
    return new Analytics();
  }

  private static final class InstanceHolder {
    private static final Analytics_Factory INSTANCE = new Analytics_Factory();
  }
}
