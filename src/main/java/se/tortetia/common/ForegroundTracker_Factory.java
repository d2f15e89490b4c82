/*
 * Creates ForegroundTracker objects, which take no dependencies. create always returns one shared
 * factory, while get and newInstance each build a new tracker.
 */
package se.tortetia.common;

import dagger.internal.Factory;

public final class ForegroundTracker_Factory implements Factory<ForegroundTracker> {
  @Override
  public ForegroundTracker get() {
    return newInstance();
  }

  public static ForegroundTracker_Factory create() {
    // The holder class defers creating the shared factory until create is first called.
    return InstanceHolder.INSTANCE;
  }

  public static ForegroundTracker newInstance() {
    return new ForegroundTracker();
  }

  private static final class InstanceHolder {
    private static final ForegroundTracker_Factory INSTANCE = new ForegroundTracker_Factory();
  }
}
