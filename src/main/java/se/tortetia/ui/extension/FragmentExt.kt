package se.tortetia.ui.extension

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import com.melsanor.apputils.appcompat.ui.isViewCreated
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import se.tortetia.ui.NavControllerProvider
import se.tortetia.ui.R

inline fun <T> Fragment.collectFlow(flow: Flow<T>, crossinline observer: (T) -> Unit) {
    lifecycleScope.launchWhenStarted {
        flow.collect {
            // Throws if the scope was cancelled while the value was pending, so the observer never
            // runs after the fragment is destroyed.
            this@launchWhenStarted.coroutineContext.ensureActive()
            observer(it)
        }
    }
}

/**
 * Collects [flow] while the back stack entry of [destinationId] is resumed, once the
 * destination has been reached with this fragment's view created. Collection is cancelled
 * when the fragment is destroyed.
 */
inline fun <T> Fragment.collectFlowWhenDestinationIsResumed(
    @IdRes destinationId: Int,
    flow: Flow<T>,
    navController: NavController = findNavController(),
    crossinline observer: (T) -> Unit,
) {
    var listener: NavController.OnDestinationChangedListener? =
        object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?,
            ) {
                // Arrivals before the fragment's view exists are ignored, and the listener stays
                // registered for the next change.
                if (destination.id == destinationId && isViewCreated) {
                    // Removing the listener first means only the first qualifying arrival starts a
                    // collector; later returns to the destination would otherwise launch
                    // duplicates.
                    navController.removeOnDestinationChangedListener(this)
                    val destinationBackStackEntry = controller.getBackStackEntry(destinationId)
                    destinationBackStackEntry.lifecycleScope.launchWhenResumed {
                        // This coroutine is bound to destinationBackStackEntry lifecycle
                        lifecycle.addObserver(object : DefaultLifecycleObserver {
                            override fun onDestroy(owner: LifecycleOwner) {
                                // Stop collecting once the fragment is destroyed
                                this@launchWhenResumed.cancel()
                                lifecycle.removeObserver(this)
                            }
                        })
                        flow.collect {
                            // Once onDestroy has cancelled this coroutine, this throws instead of
                            // passing a value to a destroyed fragment.
                            this@launchWhenResumed.coroutineContext.ensureActive()
                            observer(it)
                        }
                    }
                }
            }
        }

    listener?.let { navController.addOnDestinationChangedListener(it) }

    // Unregister the listener once the fragment's view is destroyed.
    viewLifecycleOwnerLiveData.observeForever { owner ->
        if (owner == null) {
            listener?.let { navController.removeOnDestinationChangedListener(it) }
            // Clearing the reference keeps a later view destruction from removing the listener
            // again.
            listener = null
        }
    }
}

/**
 * Null when the fragment is detached or its activity is not a NavControllerProvider.
 */
fun Fragment.findRootNavController(): NavController? = (activity as? NavControllerProvider)?.navController

val Fragment.isCompact: Boolean
    get() = resources.getBoolean(R.bool.is_compact)

/**
 * immediately calls the [onResume] if resumed. Else waits until onResume to perform the [onResume].
 */
fun Fragment.onResume(onResume: () -> Unit) {
    if (isResumed) onResume.invoke()
    else lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            onResume.invoke()
            // The observer removes itself so the action runs on the first resume only, not on
            // every later one.
            lifecycle.removeObserver(this)
        }
    })
}
