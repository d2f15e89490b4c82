/*
 * Exposes NetworkModule.ptjCookieJar to Dagger. It has no dependencies, so get simply calls the
 * static ptjCookieJar, which null-checks the module's result.
 */
package se.tortetia.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkModule_PtjCookieJarFactory implements Factory<PtjCookieJar> {
  @Override
  public PtjCookieJar get() {
    return ptjCookieJar();
  }

  public static NetworkModule_PtjCookieJarFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PtjCookieJar ptjCookieJar() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.ptjCookieJar());
  }

  // The single factory is created when create first touches this holder class, and JVM class
  // initialization guarantees that happens exactly once.
  private static final class InstanceHolder {
    private static final NetworkModule_PtjCookieJarFactory INSTANCE = new NetworkModule_PtjCookieJarFactory();
  }
}
