/*
 * Declares one method that takes a ProfileFragment, through which a component implementing this
 * interface injects that fragment.
 */
package se.tortetia.profile;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
