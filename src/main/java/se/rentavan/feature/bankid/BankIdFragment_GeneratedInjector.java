/*
 * Declares the hook that injects dependencies into a BankIdFragment.
 */
package se.rentavan.feature.bankid;

public interface BankIdFragment_GeneratedInjector {
  void injectBankIdFragment(BankIdFragment bankIdFragment);
}
