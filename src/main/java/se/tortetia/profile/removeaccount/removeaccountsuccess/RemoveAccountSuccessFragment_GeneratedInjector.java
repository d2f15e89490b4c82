/*
 * Declares the one method a component calls to inject a RemoveAccountSuccessFragment.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess;

public interface RemoveAccountSuccessFragment_GeneratedInjector {
  void injectRemoveAccountSuccessFragment(RemoveAccountSuccessFragment removeAccountSuccessFragment);
}
