/*
 * Entry point a Dagger component implements to fill a ClinicsHomeFragment's fields.
 */
package se.tortetia.home;

public interface ClinicsHomeFragment_GeneratedInjector {
  void injectClinicsHomeFragment(ClinicsHomeFragment clinicsHomeFragment);
}
