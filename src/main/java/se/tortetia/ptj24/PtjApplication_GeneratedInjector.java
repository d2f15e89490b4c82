/*
 * Declares the method a component uses to inject a PtjApplication.
 */
package se.tortetia.ptj24;

public interface PtjApplication_GeneratedInjector {
  void injectPtjApplication(PtjApplication ptjApplication);
}
