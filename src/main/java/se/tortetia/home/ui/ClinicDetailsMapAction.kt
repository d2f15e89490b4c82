/*
 * Calling this fun interface with no arguments forwards OpenClinicMap to onAction.
 */
package se.tortetia.home.ui

import se.tortetia.home.ClinicsHomeViewAction

internal fun interface ClinicDetailsMapAction {
  fun onAction(action: ClinicsHomeViewAction)

  operator fun invoke() = onAction(ClinicsHomeViewAction.OpenClinicMap)
}
