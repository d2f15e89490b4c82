/*
 * Declares one void method that takes a DentalWebFragment to inject it.
 */
package se.tortetia.dentalweb;

public interface DentalWebFragment_GeneratedInjector {
  void injectDentalWebFragment(DentalWebFragment dentalWebFragment);
}
