/*
 * Reports whether a network connection is available by pushing Boolean values into a caller's
 * SendChannel. It has two implementations: one uses a ConnectivityManager default-network callback
 * and the other a broadcast receiver for the connectivity action. Each register starts listening
 * first and then sends the current state, and unregister stops the updates. Values go through
 * trySend, so they are dropped when the channel cannot take them at once.
 */
package com.melsanor.apputils.common.coroutines

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.SendChannel

/**
 * Monitors the network state
 */
internal interface NetworkMonitor {
    /**
     * Start monitoring network state changes
     */
    suspend fun register()

    /**
     * Stop monitoring network state changes
     */
    fun unregister()

    /**
     * [NetworkMonitor] using [NetworkCallback].
     *
     * # Example:
     *  ```
     *  val connectionAvailable = Channel<Boolean>()
     *  val networkMonitor = NetworkCallback(context.connectivityManager, connectionAvailable)
     *  networkMonitor.register()
     *  ```
     * ```
     *  for (isAvailable in connectionAvailable) {
     *      Timber.d("Network available: $isAvailable")
     *  }
     */
    class NetworkCallback(
        private val connectivityManager: ConnectivityManager,
        private val channel: SendChannel<Boolean>
    ): ConnectivityManager.NetworkCallback(), NetworkMonitor {

        // Set by the callbacks, which may run on another thread; @Volatile makes that write
        // visible to register, which drops its initial snapshot once any callback has reported so
        // an older reading never follows a newer one.
        @Volatile
        private var callbackReceived = false

        /**
         * Start receiving connectivity updates.
         */
        override suspend fun register() {
            // Registering before reading the current state means a change that happens during the
            // read still arrives through a callback.
            connectivityManager.registerDefaultNetworkCallback(this)

            try {
                val activeNetwork = connectivityManager.activeNetwork

                if (callbackReceived) {
                    return
                }

                // Ensure that any scheduled callback has been run
                yield()

                // Checked again after every step that may let a callback run, because the snapshot
                // is then stale.
                if (callbackReceived) {
                    return
                }

                // With no active network this is null, and the send below reports false.
                val networkCapabilities = activeNetwork?.let(connectivityManager::getNetworkCapabilities)

                if (callbackReceived) {
                    return
                }

                // Example: a network lacking NET_CAPABILITY_INTERNET makes hasCapability false,
                // and null capabilities compare unequal to true, so both send false.
                channel.trySend(
                    networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                )
            } catch (e: Throwable) {
                // On any failure, including cancellation at yield, the callback is removed before
                // rethrowing; an unregister error is kept as suppressed.
                try {
                    unregister()
                } catch (e2: Throwable) {
                    e.addSuppressed(e2)
                }
                throw e
            }
        }

        /**
         * Stop receiving connectivity updates.
         */
        override fun unregister() {
            connectivityManager.unregisterNetworkCallback(this)
        }

        override fun onLost(network: Network) {
            callbackReceived = true
            channel.trySend(false)
        }

        override fun onUnavailable() {
            callbackReceived = true
            channel.trySend(false)
        }

        override fun onAvailable(network: Network) {
            callbackReceived = true
            channel.trySend(true)
        }
    }

    /**
     * [NetworkMonitor] using [BroadcastReceiver].
     *
     * # Example:
     *  ```
     *  val connectionAvailable = Channel<Boolean>()
     *  val networkMonitor = NetworkReceiver(context, context.connectivityManager, connectionAvailable)
     *  networkMonitor.register()
     *  ```
     * ```
     *  for (isAvailable in connectionAvailable) {
     *      Timber.d("Network available: $isAvailable")
     *  }
     */
    class NetworkReceiver(
        private val context: Context,
        private val connectivityManager: ConnectivityManager,
        private val channel: SendChannel<Boolean>
    ): BroadcastReceiver(), NetworkMonitor {

        override suspend fun register() {
            context.registerReceiver(this, IntentFilter(CONNECTIVITY_ACTION))
            // Sends the state once at start, because no broadcast arrives until connectivity
            // changes.
            channel.trySend(isConnected())
        }

        override fun unregister() {
            context.unregisterReceiver(this)
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == CONNECTIVITY_ACTION) {
                channel.trySend(isConnected())
            }
        }

        /**
         * A null activeNetworkInfo counts as disconnected.
         */
        private fun isConnected() =  connectivityManager.activeNetworkInfo?.isConnected ?: false
    }
}
