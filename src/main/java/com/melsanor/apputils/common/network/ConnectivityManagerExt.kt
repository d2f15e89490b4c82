/*
 * Reports whether the active network is connected through the deprecated synchronous NetworkInfo
 * API, giving false when there is no active network.
 */
package com.melsanor.apputils.common.network

import android.net.ConnectivityManager

/** @see ConnectivityManager */
@Deprecated(
        "Starting in Android 10 network state should not be accessed synchronously. " +
        "Use the coroutines or rxjava extensions."
)
@Suppress("DEPRECATION")
val ConnectivityManager.isConnected: Boolean
    get() = activeNetworkInfo?.isConnected ?: false
