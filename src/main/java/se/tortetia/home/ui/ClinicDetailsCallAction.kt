/*
 * Calling this fun interface with no arguments forwards CallClinic to onAction.
 */
package se.tortetia.home.ui

import se.tortetia.home.ClinicsHomeViewAction

internal fun interface ClinicDetailsCallAction {
  fun onAction(action: ClinicsHomeViewAction)

  operator fun invoke() = onAction(ClinicsHomeViewAction.CallClinic)
}
