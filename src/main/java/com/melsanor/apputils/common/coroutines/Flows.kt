package com.melsanor.apputils.common.coroutines

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield

inline fun <T> Flow<T>.andThen(crossinline block: suspend () -> Flow<T>): Flow<T> =
	flow {
		emitAll(this@andThen)
		emitAll(block())
	}

fun <T> Flow<T>.repeat(
	times: Int = Int.MAX_VALUE,
	onRepeat: suspend (Int) -> Unit = {},
): Flow<T> {
	require(times >= 0) { "times must be >= 0 (was $times)" }
	if (times == 0) return this
	return flow {
		var i = 0
		emitAll(this@repeat)
		// Each pass collects the source again: times = 2 collects it three times, and onRepeat
		// sees 0 and then 1.
		while (i < times) {
			onRepeat(i)
			i++
			emitAll(this@repeat)
		}
	}
}

fun <T> Flow<T>.retry(
	count: Int = Int.MAX_VALUE,
	backoff: suspend (repeat: Int, error: Throwable) -> Unit = noBackoff,
	shouldRetry: suspend (repeat: Int, error: Throwable) -> Boolean = { _, _ -> true },
): Flow<T> {
	require(count >= 0) { "Count must be >= 0 (was $count)" }
	if (count == 0) return this
	return flow {
		var i = 0
		while (true) {
			try {
				// Downstream failures are wrapped so the catch below can tell them from upstream
				// ones; only upstream exceptions are retried.
				collect {
					try {
						emit(it)
					} catch (e: Exception) {
						throw EmitError(e)
					}
				}
				break
			} catch (e: EmitError) {
				// A downstream failure is rethrown unwrapped and never retried.
				throw e.cause!!
			} catch (e: CancellationException) {
				throw e
			} catch (e: Exception) {
				if (!shouldRetry(i, e)) {
					throw e
				}

				// Backoff runs before the limit check, so it also runs once after the final failed
				// attempt. With count = 2 the source is collected at most three times.
				backoff(i, e)
				if (++i > count) {
					throw e
				}
			}
		}
	}
}

@JvmName("combineLatestExt")
inline fun <reified T, R> Iterable<Flow<T>>.combineLatest(crossinline transform: suspend (Array<T>) -> R): Flow<R> =
	combineLatestInternal(this, { arrayOfNulls<T>(it) as Array<T> }, { transform(it) })

inline fun <reified T, R> combineLatest(vararg flows: Flow<T>, crossinline transform: suspend (Array<T>) -> R): Flow<R> =
	combineLatestInternal(flows.asList(), { arrayOfNulls<T>(it) as Array<T> }, { transform(it) })

inline fun <reified T, R> combineLatest(flows: Iterable<Flow<T>>, noinline transform: suspend (Array<T>) -> R): Flow<R> =
	combineLatestInternal(flows, { arrayOfNulls<T>(it) as Array<T> }, transform)

// Combines the latest values of all source flows, but will not emit a value until all source
// flows have emitted at least once.
fun <T, R> combineLatestInternal(flows: Iterable<Flow<T>>, arrayCreator: (Int) -> Array<T>, transform: suspend (Array<T>) -> R): Flow<R> {
	val flowList = flows.toList()
	if (flowList.isNullOrEmpty()) {
		return emptyFlow()
	}

	return flow {
		coroutineScope {
			// Create an array of the correct size to contain all values
			val latestValues = arrayCreator(flowList.size)

			// Channel used for signaling new values
			val channel = Channel<Unit>(1)

			// Atomic counter used to keep track of when all upstream flows have completed
			val completedCount = AtomicInteger(0)

			// Mutex to guard important stuff
			val mutex = Mutex()

			// Whenever a value is received from an upstream flow, we increment version.
			// We also keep track of the last version we emitted an array of values for.
			// By comparing the version against its last known value, we are able to determine
			// if anything has changed.
			var version = 0
			var lastEmittedVersion = -1

			// The number of upstream flows that has emitted at least one value.
			// Increased by one for each flow that emits, and will never be modified again
			// once it has emitted once.
			var emittedCount = 0

			// Collect from all upstream flows in separate coroutines
			flowList.forEachIndexed { index, flow ->
				launch {
					try {
						var didEmit = false
						flow.collect {
							mutex.withLock {
								latestValues[index] = it
								version++
								if (!didEmit) {
									didEmit = true
									emittedCount++
								}
							}
							// Capacity 1 with trySend folds bursts into one pending signal; the
							// version check below drops any signal left over.
							channel.trySend(Unit)
							yield()
						}
						if (completedCount.incrementAndGet() == flowList.size) {
							// Buffered signals are still delivered after close, so the last values
							// are emitted before the loop ends.
							channel.close()
						}
					} catch (e: CancellationException) {
						throw e
					} catch (e: Exception) {
						// Closing with the error makes the loop below throw it, failing the whole
						// flow.
						channel.close(e)
					}
				}
			}

			for (tick: Unit in channel) {
				mutex.lock()
				val arr = try {
					if (version == lastEmittedVersion || emittedCount != flowList.size) {
						// The finally block still releases the mutex when skipping.
						continue
					}
					lastEmittedVersion = version

					// Copy array to ensure upstream flows are not able to change the array
					latestValues.copyOf()
				} finally {
					mutex.unlock()
				}
				// transform and emit run outside the lock, so collectors are not held up by a slow
				// downstream.
				emit(transform(arr))
			}
		}
	}
}

operator fun <T> Flow<T>.plus(other: Flow<T>): Flow<T> =
	flow {
		emitAll(this@plus)
		emitAll(other)
	}

/**
 * Wraps an exception thrown downstream of [retry], so it is told apart from upstream ones.
 */
private class EmitError(cause: Exception) : Exception(cause)
