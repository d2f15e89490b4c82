/*
 * Declares one method through which a SettingsFragment is passed in to have its members injected.
 */
package se.tortetia.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
