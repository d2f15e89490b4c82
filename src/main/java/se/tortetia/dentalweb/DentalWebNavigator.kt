/*
 * Contract the fragment uses to read its title and url and to close itself.
 */
package se.tortetia.dentalweb

import se.tortetia.core.ArgsNavigator

interface DentalWebNavigator : ArgsNavigator<DentalWebFragment, DentalWebNavigator.Args> {

    data class Args(
        val title: String,
        val url: String,
    )

    fun close(fragment: DentalWebFragment)
}
