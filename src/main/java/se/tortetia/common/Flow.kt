/*
 * Collects flows only while a lifecycle is active. launchAndCollectIn launches in the owner's
 * lifecycleScope and hands off to onLifecycle, which wraps repeatOnLifecycle, so collection runs
 * only while the state is at least minActiveState (STARTED by default).
 */
package se.tortetia.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.launchAndCollectIn(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend CoroutineScope.(T) -> Unit,
): Job = owner.lifecycleScope.launch {
    // repeatOnLifecycle cancels collection when the state drops below minActiveState and starts a
    // fresh collect when it rises again. The returned Job ends when the owner is destroyed.
    owner.onLifecycle(minActiveState) {
        collect { action(it) }
    }
}

suspend fun LifecycleOwner.onLifecycle(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit,
) = lifecycle.repeatOnLifecycle(state, block)
