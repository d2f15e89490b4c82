package se.tortetia.common

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A shared flow that replays nothing to new collectors, with a buffer so that `tryEmit` keeps the
 * values emitted while collectors are busy.
 */
fun <T> mutableSharedFlowNoReplay(): MutableSharedFlow<T> =
    MutableSharedFlow(replay = 0, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.SUSPEND)
