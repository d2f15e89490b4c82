package se.tortetia.ui

import androidx.navigation.NavController

/**
 * Provides access to a nav controller.
 */
interface NavControllerProvider {

    /**
     * The controller callers navigate with; implementations choose which one.
     */
    val navController: NavController
}
