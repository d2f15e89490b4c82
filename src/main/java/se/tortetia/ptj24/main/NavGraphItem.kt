/*
 * Ties each menu item to the navigation graph it shows, the start arguments for that graph and the
 * tag of the fragment that hosts it. Three entries share graph_clinic and differ only in their
 * ClinicType arguments, while MORE has none.
 */
package se.tortetia.ptj24.main

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import se.tortetia.domain.ClinicType
import se.tortetia.ptj24.R

enum class NavGraphItem(
    @NavigationRes val graphId: Int,
    @IdRes val menuItemId: Int,
    val args: Bundle?,
    val fragmentTag: String,
) {
    CLINICS(
        graphId = R.navigation.graph_clinic,
        menuItemId = R.id.clinic_item,
        args = ClinicType.CLINIC.toArgs(),
        fragmentTag = "clinicsNavHostFragmentTag",
    ),
    SPECIALIST(
        graphId = R.navigation.graph_clinic,
        menuItemId = R.id.specialist_item,
        args = ClinicType.SPECIALIST.toArgs(),
        fragmentTag = "specialistNavHostFragmentTag",
    ),
    DENTAL_CLINICS(
        graphId = R.navigation.graph_clinic,
        menuItemId = R.id.dental_item,
        args = ClinicType.DENTAL.toArgs(),
        fragmentTag = "dentalClinicsNavHostFragmentTag",

    ),
    MORE(
        graphId = R.navigation.graph_more,
        menuItemId = R.id.more_item,
        args = null,
        fragmentTag = "moreNavHostFragmentTag",
    );

    companion object {
        /**
         * Searches entries in declaration order and returns null for an unknown id.
         */
        fun fromMenuItemId(@IdRes id: Int): NavGraphItem? {
            return values().find { it.menuItemId == id }
        }
    }
}
