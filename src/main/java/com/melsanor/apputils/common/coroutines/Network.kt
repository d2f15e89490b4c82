package com.melsanor.apputils.common.coroutines

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/**
 * A backoff utility function that combines an exponential backoff with network connectivity.
 *
 * @param context The context to listen for network changes in.
 * @param interval The base interval of the exponential backoff.
 * @param timeUnit The time unit of the [interval]
 * @param randomizationFactor The [randomizationFactor][exponentialBackoff] of the exponential backoff.
 * @param multiplier The [multiplier][exponentialBackoff] of the exponential backoff.
 * @param isNetworkError Function to determine if a [Throwable] is a network error.
 * Default implementation is checking for a subtype of [IOException].
 * @param ignoreCurrentState Ignore the current network state and only react to later changes of it.
 */
@JvmOverloads
public fun networkBackoff(
    context: Context,
    interval: Long = 1000L,
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    randomizationFactor: Double = 0.5,
    multiplier: Double = 2.0,
    isNetworkError: (Throwable) -> Boolean = { it is IOException },
    ignoreCurrentState: Boolean = true,
): suspend (attempt: Int, t: Throwable) -> Unit = exponentialBackoff(
    interval = interval,
    timeUnit = timeUnit,
    randomizationFactor = randomizationFactor,
    multiplier = multiplier,
).resumeWhenNetworkIsConnected(
    context = context,
    isNetworkError = isNetworkError,
    ignoreCurrentState = ignoreCurrentState,
)

/**
 * Same as above but using a flow to get network status.
 */
public fun networkBackoff(
    networkConnectivityFlow: Flow<Boolean>,
    interval: Long = 1000L,
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    randomizationFactor: Double = 0.5,
    multiplier: Double = 2.0,
    isNetworkError: (Throwable) -> Boolean = { it is IOException },
    ignoreCurrentState: Boolean = true,
): suspend (attempt: Int, t: Throwable) -> Unit = exponentialBackoff(
    interval = interval,
    timeUnit = timeUnit,
    randomizationFactor = randomizationFactor,
    multiplier = multiplier,
).resumeWhenNetworkIsConnected(
    networkConnectivityFlow = networkConnectivityFlow,
    isNetworkError = isNetworkError,
    ignoreCurrentState = ignoreCurrentState,
)

/**
 * A backoff utility function that combines an exponential backoff with network connectivity.
 *
 * @param context The context to listen for network changes in.
 * @param interval The base interval of the exponential backoff.
 * @param randomizationFactor The [randomizationFactor][exponentialBackoff] of the exponential backoff.
 * @param multiplier The [multiplier][exponentialBackoff] of the exponential backoff.
 * @param isNetworkError Function to determine if a [Throwable] is a network error.
 * Default implementation is checking for a subtype of [IOException].
 * @param ignoreCurrentState Ignore the current network state and only react to later changes of it.
 */
@OptIn(ExperimentalTime::class)
public fun networkBackoff(
    context: Context,
    interval: Duration,
    randomizationFactor: Double = 0.5,
    multiplier: Double = 2.0,
    isNetworkError: (Throwable) -> Boolean = { it is IOException },
    ignoreCurrentState: Boolean = true,
): suspend (attempt: Int, t: Throwable) -> Unit = exponentialBackoff(
    interval = interval,
    randomizationFactor = randomizationFactor,
    multiplier = multiplier,
).resumeWhenNetworkIsConnected(
    context = context,
    isNetworkError = isNetworkError,
    ignoreCurrentState = ignoreCurrentState,
)

/**
 * Same as above but using a flow to get network status.
 */
@OptIn(ExperimentalTime::class)
public fun networkBackoff(
    networkConnectivityFlow: Flow<Boolean>,
    interval: Duration,
    randomizationFactor: Double = 0.5,
    multiplier: Double = 2.0,
    isNetworkError: (Throwable) -> Boolean = { it is IOException },
    ignoreCurrentState: Boolean = true,
): suspend (attempt: Int, t: Throwable) -> Unit = exponentialBackoff(
    interval = interval,
    randomizationFactor = randomizationFactor,
    multiplier = multiplier,
).resumeWhenNetworkIsConnected(
    networkConnectivityFlow = networkConnectivityFlow,
    isNetworkError = isNetworkError,
    ignoreCurrentState = ignoreCurrentState,
)

/**
 * At ERROR level calls no longer compile; the body forwards to the extension with the default
 * network error check and ignoreCurrentState of true.
 */
@Deprecated(
    message = "Use the extension",
    replaceWith = ReplaceWith("backoff.resumeWhenNetworkIsConnected(context)"),
    level = DeprecationLevel.ERROR,
)
public fun networkBackoff(
    context: Context,
    backoff: suspend (attempt: Int, t: Throwable) -> Unit,
): suspend (attempt: Int, t: Throwable) -> Unit = backoff.resumeWhenNetworkIsConnected(context)

/**
 * Also ERROR level; the replacement keeps the caller's isNetworkError.
 */
@Deprecated(
    message = "Use the extension",
    replaceWith = ReplaceWith("backoff.resumeWhenNetworkIsConnected(context, isNetworkError = isNetworkError)"),
    level = DeprecationLevel.ERROR,
)
/**
 * ignoreCurrentState is left at its default of true.
 */
public fun networkBackoff(
    context: Context,
    backoff: suspend (attempt: Int, t: Throwable) -> Unit,
    isNetworkError: (Throwable) -> Boolean = { it is IOException },
): suspend (attempt: Int, t: Throwable) -> Unit = backoff.resumeWhenNetworkIsConnected(
    context = context,
    isNetworkError = isNetworkError,
)

/**
 * Decorates an existing backoff function to support network connectivity.
 */
public fun (suspend (attempt: Int, t: Throwable) -> Unit).resumeWhenNetworkIsConnected(
    context: Context,
    isNetworkError: (Throwable) -> Boolean = { it is IOException },
    ignoreCurrentState: Boolean = true,
): suspend (attempt: Int, t: Throwable) -> Unit = resumeWhenNetworkIsConnected(
    networkConnectivityFlow = networkConnectivityFlow(context),
    isNetworkError = isNetworkError,
    ignoreCurrentState = ignoreCurrentState,
)

/**
 * Decorates an existing backoff function to support network connectivity.
 */
public fun (suspend (attempt: Int, t: Throwable) -> Unit).resumeWhenNetworkIsConnected(
    networkConnectivityFlow: Flow<Boolean>,
    isNetworkError: (Throwable) -> Boolean = { it is IOException },
    ignoreCurrentState: Boolean = true,
): suspend (attempt: Int, t: Throwable) -> Unit {
    // Depending on which network status mode is selected we'll filter the flow accordingly.
    val flow = if (ignoreCurrentState) networkConnectivityFlow.drop(1) else networkConnectivityFlow

    // The flow is collected anew on every network error, so each wait registers a fresh listener.
    // With ignoreCurrentState the first emission is dropped, so a network that is already
    // connected does not end the wait; only a later change to connected does.
    return { attempt, t ->
        if (isNetworkError(t)) {
            // The error is caused by the network: race the backoff against the network becoming connected and
            // resume as soon as either of them completes.
            coroutineScope {
                select<Unit> {
                    // Each racer runs in its own child job so select can wait on whichever job
                    // completes first through onJoin.
                    launch { invoke(attempt, t) }.onJoin { }
                    // Suspends until a true value arrives; if the flow ends without ever emitting
                    // true, first throws NoSuchElementException and the whole call fails.
                    launch { flow.first { it } }.onJoin { }
                }
                // select returns as soon as one child finishes, but coroutineScope would still
                // wait for the other; cancelling the children ends the loser so the call resumes
                // right away.
                coroutineContext.cancelChildren()
            }
        } else {
            // Not a network error, forwards to the underlying backoff.
            invoke(attempt, t)
        }
    }
}

/**
 * Returns the first reported network connectivity state.
 */
@Suppress("unused")
public suspend fun isNetworkConnected(context: Context): Boolean = networkConnectivityFlow(context).first()

/**
 * Returns when the network becomes connected.
 */
public suspend fun awaitNetworkConnected(context: Context) {
    // Listens through the application context rather than the given one.
    networkConnectivityFlow(context.applicationContext).first { it }
}

/**
 * Creates a [Flow] that starts listening for network changes upon collection.
 *
 * The values of the [Flow] are whether or not `context` is connected to a network.
 */
public fun networkConnectivityFlow(context: Context): Flow<Boolean> = callbackFlow {
    // The cast throws if the system service is null.
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // API 24 and above use a network callback; older versions fall back to a receiver registered
    // on the application context.
    val monitor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        NetworkMonitor.NetworkCallback(connectivityManager, this)
    } else {
        NetworkMonitor.NetworkReceiver(context.applicationContext, connectivityManager, this)
    }

    // Registered before awaitClose so that states are sent into this channel from the start of
    // collection.
    monitor.register()

    // callbackFlow requires awaitClose; it keeps the flow open until the collector cancels and
    // then unregisters the monitor. The conflate below keeps only the latest state for a slow
    // collector, and distinctUntilChanged suppresses repeated states.
    awaitClose { monitor.unregister() }
}.conflate().distinctUntilChanged()
