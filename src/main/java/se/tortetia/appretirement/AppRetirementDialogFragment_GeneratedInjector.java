/*
 * Declares the one method that fills an AppRetirementDialogFragment's injected fields.
 */
package se.tortetia.appretirement;

public interface AppRetirementDialogFragment_GeneratedInjector {
  void injectAppRetirementDialogFragment(AppRetirementDialogFragment appRetirementDialogFragment);
}
