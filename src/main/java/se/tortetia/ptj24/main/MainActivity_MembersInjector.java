/*
 * Sets the error reporting field of a MainActivity from a provider. injectMembers reads the
 * provider and passes the value to the static setter, which writes the field directly and can also
 * be used on its own.
 */
package se.tortetia.ptj24.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ErrorReporting> errorReportingProvider;

  public MainActivity_MembersInjector(Provider<ErrorReporting> errorReportingProvider) {
    this.errorReportingProvider = errorReportingProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ErrorReporting> errorReportingProvider) {
    return new MainActivity_MembersInjector(errorReportingProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider is read on every injection, so each activity instance gets whatever the
    // provider returns at that moment.
    injectErrorReporting(instance, errorReportingProvider.get());
  }

  public static void injectErrorReporting(MainActivity instance, ErrorReporting errorReporting) {
    instance.errorReporting = errorReporting;
  }
}
