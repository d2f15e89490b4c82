/*
 * Offers the screen's only navigation action, which carries no arguments and targets the pop-home
 * action id.
 */
package se.tortetia.map.clinic

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import se.tortetia.clinics.R

class ClinicsMapFragmentDirections private constructor() {
    companion object {
        fun actionPopHome(): NavDirections = ActionOnlyNavDirections(R.id.action_pop_home)
    }
}
