/*
 * Declares the one method a component calls to inject a RemoveAccountFragment.
 */
package se.tortetia.profile.removeaccount;

public interface RemoveAccountFragment_GeneratedInjector {
  void injectRemoveAccountFragment(RemoveAccountFragment removeAccountFragment);
}
