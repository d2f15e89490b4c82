/*
 * Declares the call that fills the injected fields of a SelectClinicRegionFragment.
 */
package se.tortetia.clinics;

public interface SelectClinicRegionFragment_GeneratedInjector {
  void injectSelectClinicRegionFragment(SelectClinicRegionFragment selectClinicRegionFragment);
}
