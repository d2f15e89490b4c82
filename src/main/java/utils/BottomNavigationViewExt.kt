/*
 * Keeps one NavHostFragment per NavGraphItem in a single container and attaches only the selected
 * one, so each bottom tab keeps its own back stack. setupWithNavController calls getNavController
 * once for the initial item and again on each selection, and publishes the resulting controller
 * through a StateFlow. Reselecting a tab pops that tab's graph back to its start destination.
 * handleDeepLink offers an intent to each graph's controller in enum order and selects the tab of
 * the first one that accepts it. Hosts are found again by each graph's fragmentTag, so one tag per
 * graph identifies its host across calls.
 */
package utils

import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.tortetia.ptj24.main.NavGraphItem

fun BottomNavigationView.setupWithNavController(
    fragmentManager: FragmentManager,
    @IdRes containerId: Int
): StateFlow<NavController?> {
    //it's mean that we swap current fragment in container to new selected. Here we keep swatch info, use it to control UI.
    val mutableStateFlow =
        MutableStateFlow(getNavController(fragmentManager, containerId, selectedItemId))
    setOnItemSelectedListener {
        // Returning false when there is no controller rejects the selection, so the menu keeps the
        // previous item and the flow keeps its old value.
        getNavController(fragmentManager, containerId, it.itemId)?.let { controller ->
            mutableStateFlow.value = controller
            true
        } ?: false
    }
    setupItemReselected(fragmentManager)

    return mutableStateFlow
}

private fun getNavController(
    fragmentManager: FragmentManager,
    @IdRes containerId: Int,
    @IdRes itemId: Int
): NavController? {
    var navController: NavController? = null
    val selectedGraph = NavGraphItem.fromMenuItemId(itemId) ?: return null
    // The commitNow transactions below would throw after state is saved, so the switch is skipped
    // and null is returned.
    if (fragmentManager.isStateSaved) {
        return null
    }

    val graphItems = NavGraphItem.values()

    //Here we create fragments for every Navigation component. And add it to container.
    graphItems.forEach { graph ->
        val fragment =
            obtainNavHostFragment(fragmentManager, graph, containerId, graph.args)

        // Every graph gets a host, but only the selected one is attached and made the primary
        // navigation fragment. Detached hosts keep their fragment state and back stack.
        if (selectedGraph == graph) {
            attachNavHostFragment(fragmentManager, fragment)
            navController = fragment.navController
        } else {
            detachNavHostFragment(fragmentManager, fragment)
        }
    }

    return navController
}

private fun BottomNavigationView.setupItemReselected(fragmentManager: FragmentManager) {
    setOnItemReselectedListener { item ->
        val reselectedGraph = NavGraphItem.fromMenuItemId(item.itemId) ?: return@setOnItemReselectedListener
        val reselectedFragmentTag = reselectedGraph.fragmentTag
        val selectedFragment =
            fragmentManager.findFragmentByTag(reselectedFragmentTag) as NavHostFragment
        val navController = selectedFragment.navController

        // Pop the back stack to the start destination of the current navController graph, unless already there
        val startDestination = navController.graph.startDestinationId
        toStartDestination(navController.currentDestination, startDestination, navController)
    }
}

private fun toStartDestination(
    currentDestination: NavDestination?,
    startDestination: Int,
    navController: NavController
) {
    // With inclusive false, the start destination itself stays on the stack. For example, a stack
    // of start, A, B becomes just start.
    if (currentDestination == null || currentDestination.id != startDestination) {
        navController.popBackStack(startDestination, false)
    }
}

fun BottomNavigationView.handleDeepLink(
    fragmentManager: FragmentManager,
    @IdRes containerId: Int,
    intent: Intent
): Boolean {
    val graphItems = NavGraphItem.values()

    graphItems.forEach { graph ->
        val graphNavHostFragment =
            obtainNavHostFragment(fragmentManager, graph, containerId, graph.args)
        // The first graph in values() order that accepts the intent wins. Hosts for graphs that
        // were tried before it are still created.
        val handled = graphNavHostFragment.navController.handleDeepLink(intent)

        if (handled) {
            // Select the bottom navigation item belonging to the graph that handled the link.
            val navigationId = graph.menuItemId
            // Setting selectedItemId on the already selected item would fire the reselect
            // listener, which would pop away the deep-linked destination. Setting a new item runs
            // the selection listener, which attaches this graph's host.
            if (selectedItemId != navigationId) {
                selectedItemId = navigationId
            }
            return@handleDeepLink true
        }
    }

    return false
}

private fun detachNavHostFragment(
    fragmentManager: FragmentManager,
    navHostFragment: NavHostFragment
) {
    fragmentManager.beginTransaction()
        .detach(navHostFragment)
        .commitNow()
}

private fun attachNavHostFragment(
    fragmentManager: FragmentManager,
    navHostFragment: NavHostFragment
) {
    // setReorderingAllowed lets the fragment manager optimise the attach together with the
    // primary-navigation change.
    fragmentManager.beginTransaction()
        .attach(navHostFragment)
        .setPrimaryNavigationFragment(navHostFragment)
        .setReorderingAllowed(true)
        .commitNow()
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    navGraphItem: NavGraphItem,
    @IdRes containerId: Int,
    args: Bundle?
): NavHostFragment {
    // If the Nav Host fragment exists, return it
    val existingFragment = fragmentManager.findFragmentByTag(navGraphItem.fragmentTag) as NavHostFragment?
    existingFragment?.let { return it }

    // Otherwise, create it and add it to the fragment manager
    val navHostFragment = NavHostFragment.create(navGraphItem.graphId, args)
    // commitNow adds the host synchronously, so a later findFragmentByTag with this tag returns it
    // instead of adding a duplicate.
    fragmentManager.beginTransaction()
        .add(containerId, navHostFragment, navGraphItem.fragmentTag)
        .commitNow()
    return navHostFragment
}
