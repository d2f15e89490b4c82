/*
 * Immutable state of the clinics home screen; as a data class, it is updated by making a copy()
 * with changed fields.
 */
package se.tortetia.home

import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicType

/**
 * Only clinicType is required, and the defaults describe a loading, logged-out, connected state
 * with no clinic and a centered map.
 */
data class ViewState(
    val clinicType: ClinicType,
    val isLoading: Boolean = true,
    val isLoggedIn: Boolean = false,
    val clinic: Clinic? = null,
    val mapIsCentered: Boolean = true,
    val resources: Res = Res.CLINIC,
    val isConnected: Boolean = true,
) {
    companion object {
        /**
         * A loaded state with no clinic chosen, for previews.
         */
        val stable = ViewState(clinicType = ClinicType.CLINIC, isLoading = false)
    }
}
