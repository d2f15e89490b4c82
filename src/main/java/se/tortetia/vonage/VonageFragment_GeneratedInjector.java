/*
 * Declares the single method through which a VonageFragment receives its injected members.
 */
package se.tortetia.vonage;

public interface VonageFragment_GeneratedInjector {
  void injectVonageFragment(VonageFragment vonageFragment);
}
