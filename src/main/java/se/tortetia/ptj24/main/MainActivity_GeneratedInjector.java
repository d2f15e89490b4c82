/*
 * Declares the hook through which a MainActivity receives its injected fields.
 */
package se.tortetia.ptj24.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
