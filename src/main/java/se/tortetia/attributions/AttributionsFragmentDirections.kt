/*
 * Gives the attributions screen its only direction, a route home built by GraphMoreDirections.
 */
package se.tortetia.attributions

import androidx.navigation.NavDirections
import se.tortetia.ptj24.GraphMoreDirections

class AttributionsFragmentDirections private constructor() {

    companion object {

        fun actionToHome(): NavDirections {
            return GraphMoreDirections.actionToHome()
        }
    }
}
