/*
 * Supplies DoctrinNativeModule instances to Dagger. get and newInstance build a fresh module on
 * every call, while create returns one shared factory that is built on first use.
 */
package se.tortetia.flow.reactNative;

import dagger.internal.Factory;

public final class DoctrinNativeModule_Factory implements Factory<DoctrinNativeModule> {
  @Override
  public DoctrinNativeModule get() {
    return newInstance();
  }

  public static DoctrinNativeModule_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DoctrinNativeModule newInstance() {
    return new DoctrinNativeModule();
  }

  private static final class InstanceHolder {
    private static final DoctrinNativeModule_Factory INSTANCE = new DoctrinNativeModule_Factory();
  }
}
