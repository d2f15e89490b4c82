/*
 * Declares the hook through which the component injects a DoctrinFlowFragment's fields.
 */
package se.tortetia.flow;

public interface DoctrinFlowFragment_GeneratedInjector {
  void injectDoctrinFlowFragment(DoctrinFlowFragment doctrinFlowFragment);
}
