/*
 * Gives one argument-free direction to the home action for this graph.
 */
package se.tortetia.ptj24

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class GraphMoreDirections private constructor() {
    companion object {
        fun actionToHome(): NavDirections = ActionOnlyNavDirections(R.id.action_to_home)
    }
}
