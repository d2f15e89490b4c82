/*
 * Entry point a Dagger component implements to fill a ClinicsMapFragment's fields.
 */
package se.tortetia.map.clinic;

public interface ClinicsMapFragment_GeneratedInjector {
  void injectClinicsMapFragment(ClinicsMapFragment clinicsMapFragment);
}
