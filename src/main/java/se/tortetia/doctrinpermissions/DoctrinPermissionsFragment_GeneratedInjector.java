/*
 * Declares one void method that takes a DoctrinPermissionsFragment to inject it.
 */
package se.tortetia.doctrinpermissions;

public interface DoctrinPermissionsFragment_GeneratedInjector {
  void injectDoctrinPermissionsFragment(DoctrinPermissionsFragment doctrinPermissionsFragment);
}
