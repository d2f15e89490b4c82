/*
 * Calling this fun interface with no arguments forwards OpenClinicWeb to onAction.
 */
package se.tortetia.home.ui

import se.tortetia.home.ClinicsHomeViewAction

internal fun interface ClinicDetailsWebAction {
  fun onAction(action: ClinicsHomeViewAction)

  operator fun invoke() = onAction(ClinicsHomeViewAction.OpenClinicWeb)
}
