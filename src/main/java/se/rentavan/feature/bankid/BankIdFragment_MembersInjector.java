/*
 * Fills the errorReporting field of an already constructed BankIdFragment from a Provider supplied
 * when the injector is created.
 */
package se.rentavan.feature.bankid;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.tortetia.analytics.ErrorReporting;

public final class BankIdFragment_MembersInjector implements MembersInjector<BankIdFragment> {
  private final Provider<ErrorReporting> errorReportingProvider;

  public BankIdFragment_MembersInjector(Provider<ErrorReporting> errorReportingProvider) {
    this.errorReportingProvider = errorReportingProvider;
  }

  public static MembersInjector<BankIdFragment> create(
      Provider<ErrorReporting> errorReportingProvider) {
    return new BankIdFragment_MembersInjector(errorReportingProvider);
  }

  @Override
  public void injectMembers(BankIdFragment instance) {
    // Asks the provider for a value on every injectMembers call, then delegates to the static
    // setter.
    injectErrorReporting(instance, errorReportingProvider.get());
  }

  /**
   * Assigns the field directly, so callers that already hold an ErrorReporting can inject it
   * without going through a provider.
   */
  public static void injectErrorReporting(BankIdFragment instance,
      ErrorReporting errorReporting) {
    instance.errorReporting = errorReporting;
  }
}
