/*
 * Calling this fun interface with no arguments forwards EmailClinic to onAction.
 */
package se.tortetia.home.ui

import se.tortetia.home.ClinicsHomeViewAction

internal fun interface ClinicDetailsEmailAction {
  fun onAction(action: ClinicsHomeViewAction)

  operator fun invoke() = onAction(ClinicsHomeViewAction.EmailClinic)
}
