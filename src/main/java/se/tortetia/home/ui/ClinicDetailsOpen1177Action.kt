/*
 * Calling this fun interface with no arguments forwards Open1177Direct to onAction.
 */
package se.tortetia.home.ui

import se.tortetia.home.ClinicsHomeViewAction

internal fun interface ClinicDetailsOpen1177Action {
  fun onAction(action: ClinicsHomeViewAction)

  operator fun invoke() = onAction(ClinicsHomeViewAction.Open1177Direct)
}
