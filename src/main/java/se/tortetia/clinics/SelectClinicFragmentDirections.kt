/*
 * Lists the navigation actions reachable from the clinic-selection screen. Each one delegates
 * unchanged to GraphClinicDirections with the same arguments. The private constructor means the
 * class is used only through its companion functions.
 */
package se.tortetia.clinics

import androidx.navigation.NavDirections
import se.tortetia.domain.ClinicUri
import se.tortetia.ptj24.GraphClinicDirections

@Suppress("ClassName")
public class SelectClinicFragmentDirections private constructor() {
  public companion object {
    public fun actionToHome(): NavDirections = GraphClinicDirections.actionToHome()
  
    public fun actionToRetirement(): NavDirections = GraphClinicDirections.actionToRetirement()
  
    public fun actionToOnboarding(): NavDirections = GraphClinicDirections.actionToOnboarding()
  
    public
        fun actionToClinicsDoctrinPermissions(): NavDirections  =
        GraphClinicDirections.actionToClinicsDoctrinPermissions()
  
    /**
     * clinicUri, like url, title and videoId below, is passed straight through without any checks.
     */
    public fun actionToClinicsDoctrinFlow(clinicUri: ClinicUri): NavDirections  =
        GraphClinicDirections.actionToClinicsDoctrinFlow(clinicUri)
  
    public fun actionToWeb(url: String, title: String): NavDirections =
        GraphClinicDirections.actionToWeb(url, title)
  
    public fun actionToClinicsVideoCall(videoId: String): NavDirections  =
        GraphClinicDirections.actionToClinicsVideoCall(videoId)
  }
}
