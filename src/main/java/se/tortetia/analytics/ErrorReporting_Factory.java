/*
 * Creates ErrorReporting objects through the no-argument constructor. create() always returns the
 * one factory kept in InstanceHolder, and every get() builds a new ErrorReporting.
 */
package se.tortetia.analytics;

import dagger.internal.Factory;

public final class ErrorReporting_Factory implements Factory<ErrorReporting> {
  @Override
  public ErrorReporting get() {
    return newInstance();
  }

  public static ErrorReporting_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ErrorReporting newInstance() {
    return new ErrorReporting();
  }

  private static final class InstanceHolder {
    /**
     * The JVM initializes this field the first time InstanceHolder is accessed, which happens on
     * the first create() call.
     */
    private static final ErrorReporting_Factory INSTANCE = new ErrorReporting_Factory();
  }
}
