/*
 * Shorthands that build Navigator commands, and a nav-controller lookup that returns null when the
 * fragment is not added.
 */
@file:JvmName("NavigatorKt")

package se.tortetia.ui

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

fun <T : NavigationAction> into(action: T) = Navigator.NavigateTo(action)

fun back() = Navigator.Back

fun Fragment.safeFindNavController(): NavController? {
    return if (isAdded) {
        findNavController()
    } else {
        null
    }
}
