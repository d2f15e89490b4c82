/*
 * Fills a DoctrinFlowFragment's navigator, cookie jar and error-reporting fields from three
 * providers. The constructor or create only stores the providers. injectMembers then calls get on
 * each one and hands the value to a static setter, which writes the field directly, so those
 * fields must be reachable from this package. The static setters can also be called alone to set a
 * single field.
 */
package se.tortetia.flow;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;
import se.tortetia.network.PtjCookieJar;

public final class DoctrinFlowFragment_MembersInjector implements MembersInjector<DoctrinFlowFragment> {
  private final Provider<DoctrinFlowNavigator> navigatorProvider;

  private final Provider<PtjCookieJar> ptjCookieJarProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  public DoctrinFlowFragment_MembersInjector(Provider<DoctrinFlowNavigator> navigatorProvider,
      Provider<PtjCookieJar> ptjCookieJarProvider, Provider<ErrorReporting> errorReportingProvider) {
    this.navigatorProvider = navigatorProvider;
    this.ptjCookieJarProvider = ptjCookieJarProvider;
    this.errorReportingProvider = errorReportingProvider;
  }

  public static MembersInjector<DoctrinFlowFragment> create(
      Provider<DoctrinFlowNavigator> navigatorProvider, Provider<PtjCookieJar> ptjCookieJarProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    return new DoctrinFlowFragment_MembersInjector(navigatorProvider, ptjCookieJarProvider, errorReportingProvider);
  }

  @Override
  public void injectMembers(DoctrinFlowFragment instance) {
    // Each provider is read anew on every call, so whether the fragment shares an instance with
    // others depends on that provider's scope.
    injectNavigator(instance, navigatorProvider.get());
    injectPtjCookieJar(instance, ptjCookieJarProvider.get());
    injectErrorReporting(instance, errorReportingProvider.get());
  }

  public static void injectNavigator(DoctrinFlowFragment instance, DoctrinFlowNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectPtjCookieJar(DoctrinFlowFragment instance, PtjCookieJar ptjCookieJar) {
    instance.ptjCookieJar = ptjCookieJar;
  }

  public static void injectErrorReporting(DoctrinFlowFragment instance,
      ErrorReporting errorReporting) {
    instance.errorReporting = errorReporting;
  }
}
