/*
 * Creates BankIdViewModel objects by taking one value from each of five providers and passing them
 * to the constructor. The providers are stored by the constructor or by the static create method
 * and are read again on every get(), so whether two view models share a use case, preferences or
 * error reporter depends on how those providers are bound. newInstance is the direct path for
 * callers that already hold the dependencies.
 */
package se.rentavan.feature.bankid;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.rentavan.feature.bankid.domain.AuthenticateBankIdUseCase;
import se.rentavan.feature.bankid.domain.CompleteAndStartBankIdSessionUseCase;
import se.rentavan.feature.bankid.domain.PollBankIdStatusUseCase;
import se.tortetia.analytics.ErrorReporting;
import se.tortetia.preferences.PtjPreferences;

public final class BankIdViewModel_Factory implements Factory<BankIdViewModel> {
  /**
   * Held as Providers rather than values, so nothing is resolved until get() runs.
   */
  private final Provider<CompleteAndStartBankIdSessionUseCase> completeAndStartBankIdSessionUseCaseProvider;

  private final Provider<AuthenticateBankIdUseCase> authenticateUseCaseProvider;

  private final Provider<PtjPreferences> preferencesProvider;

  private final Provider<PollBankIdStatusUseCase> pollBankIdStatusUseCaseProvider;

  private final Provider<ErrorReporting> errorReportingProvider;

  public BankIdViewModel_Factory(
      Provider<CompleteAndStartBankIdSessionUseCase> completeAndStartBankIdSessionUseCaseProvider,
      Provider<AuthenticateBankIdUseCase> authenticateUseCaseProvider,
      Provider<PtjPreferences> preferencesProvider,
      Provider<PollBankIdStatusUseCase> pollBankIdStatusUseCaseProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    this.completeAndStartBankIdSessionUseCaseProvider = completeAndStartBankIdSessionUseCaseProvider;
    this.authenticateUseCaseProvider = authenticateUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.pollBankIdStatusUseCaseProvider = pollBankIdStatusUseCaseProvider;
    this.errorReportingProvider = errorReportingProvider;
  }

  @Override
  public BankIdViewModel get() {
    // Providers are queried from left to right in constructor parameter order; if any of them
    // throws, the exception propagates and no view model is built.
    return newInstance(completeAndStartBankIdSessionUseCaseProvider.get(), authenticateUseCaseProvider.get(), preferencesProvider.get(), pollBankIdStatusUseCaseProvider.get(), errorReportingProvider.get());
  }

  public static BankIdViewModel_Factory create(
      Provider<CompleteAndStartBankIdSessionUseCase> completeAndStartBankIdSessionUseCaseProvider,
      Provider<AuthenticateBankIdUseCase> authenticateUseCaseProvider,
      Provider<PtjPreferences> preferencesProvider,
      Provider<PollBankIdStatusUseCase> pollBankIdStatusUseCaseProvider,
      Provider<ErrorReporting> errorReportingProvider) {
    // Returns a new factory on each call; no instance is cached.
    return new BankIdViewModel_Factory(completeAndStartBankIdSessionUseCaseProvider, authenticateUseCaseProvider, preferencesProvider, pollBankIdStatusUseCaseProvider, errorReportingProvider);
  }

  /**
   * Argument order mirrors the BankIdViewModel constructor, so reordering parameters there
   * requires the same change here and in get().
   */
  public static BankIdViewModel newInstance(
      CompleteAndStartBankIdSessionUseCase completeAndStartBankIdSessionUseCase,
      AuthenticateBankIdUseCase authenticateUseCase, PtjPreferences preferences,
      PollBankIdStatusUseCase pollBankIdStatusUseCase, ErrorReporting errorReporting) {
    return new BankIdViewModel(completeAndStartBankIdSessionUseCase, authenticateUseCase, preferences, pollBankIdStatusUseCase, errorReporting);
  }
}
