/*
 * Exposes a DoctrinLogoutManager as the WebViewLogoutManager binding by passing it through
 * DoctrinModule's providesLogoutManager.
 */
package se.tortetia.flow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.tortetia.common.WebViewLogoutManager;

public final class DoctrinModule_ProvidesLogoutManagerFactory implements Factory<WebViewLogoutManager> {
  private final Provider<DoctrinLogoutManager> doctrinLogoutManagerProvider;

  public DoctrinModule_ProvidesLogoutManagerFactory(
      Provider<DoctrinLogoutManager> doctrinLogoutManagerProvider) {
    this.doctrinLogoutManagerProvider = doctrinLogoutManagerProvider;
  }

  @Override
  public WebViewLogoutManager get() {
    // A manager is requested from the provider on each get and then converted.
    return providesLogoutManager(doctrinLogoutManagerProvider.get());
  }

  public static DoctrinModule_ProvidesLogoutManagerFactory create(
      Provider<DoctrinLogoutManager> doctrinLogoutManagerProvider) {
    return new DoctrinModule_ProvidesLogoutManagerFactory(doctrinLogoutManagerProvider);
  }

  public static WebViewLogoutManager providesLogoutManager(
      DoctrinLogoutManager doctrinLogoutManager) {
    // DoctrinModule is reached through its INSTANCE field. A null result from the module method
    // throws NullPointerException here rather than reaching consumers.
    return Preconditions.checkNotNullFromProvides(DoctrinModule.INSTANCE.providesLogoutManager(doctrinLogoutManager));
  }
}
