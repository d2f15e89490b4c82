/*
 * Holds the navigate helper that the navigator classes share.
 */
@file:JvmName("NavigatorsKt")

package se.tortetia.ptj24.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import timber.log.Timber

fun navigate(fragment: Fragment, navDirection: NavDirections, navOptions: NavOptions? = null) {
    try {
        fragment.findNavController().navigate(navDirection, navOptions)
    } catch (e: Exception) {
        Timber.e("Failed to perform a navigation: $e")
    }
}
