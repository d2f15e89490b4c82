/*
 * Declares one void method that takes a DeveloperSettingsFragment to inject it.
 */
package se.tortetia.developersettings;

public interface DeveloperSettingsFragment_GeneratedInjector {
  void injectDeveloperSettingsFragment(DeveloperSettingsFragment developerSettingsFragment);
}
