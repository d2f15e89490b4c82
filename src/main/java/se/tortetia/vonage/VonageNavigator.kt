package se.tortetia.vonage

import se.tortetia.core.Navigator

/**
 * Navigator that looks up the call fragment's destination id and exits it.
 */
interface VonageNavigator : Navigator {

    fun destinationId(fragment: VonageFragment): Int

    fun exit(fragment: VonageFragment)
}
