/*
 * Binds to an Android service and holds the service's Binder, typed as T, while the connection is
 * up. Any connected or disconnected event is passed on to an optional listener. start() marks the
 * connector active and binds with BIND_AUTO_CREATE. onServiceConnected casts the IBinder to T,
 * stores it and resets the retry budget. An unexpected disconnect while not stopped triggers a
 * rebind until the budget runs out. start, stop and every read or write of binder go through
 * ensureMainThread.
 */
package com.melsanor.apputils.common.service

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import com.melsanor.apputils.common.BonAppUtilsErrorReporting
import com.melsanor.apputils.common.concurrent.ensureMainThread
import timber.log.Timber

class ServiceConnector<out T : Binder>(
    private val context: Context,
    private val listener: IServiceConnectorListener<T>?,
    private val intent: Intent,
) : ServiceConnection {
    private var isStopped = true
    /**
     * Remaining rebind attempts after disconnects; reset to MAX_TRIES on every successful
     * connection and on stop().
     */
    private var triesLeft = MAX_TRIES
    /**
     * True only after bindService returned true, so disconnectFromService unbinds only a
     * connection that was actually bound.
     */
    private var isBound = false

    constructor(
        context: Context,
        listener: IServiceConnectorListener<T>?,
        cls: Class<out Service>
    ) : this(context, listener, Intent(context, cls))

    var binder: @UnsafeVariance T? = null
        get() {
            ensureMainThread()
            return field
        }
        private set(value) {
            ensureMainThread()
            field = value
        }

    val isConnected: Boolean
        get() = binder != null

    private fun connectToService() {
        // A held binder means the service is already connected, so no second bind is made.
        if (isConnected) return
        val success = context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        if (success) isBound = true

        if (!success) {
            Timber.w("Could not start service %s", intent.component)
            BonAppUtilsErrorReporting.logErrorState(
                "Could not start service %s",
                intent.component,
            )
        }
    }

    fun start() {
        ensureMainThread()
        isStopped = false
        connectToService()
    }

    /**
     * isStopped is set before unbinding so a later disconnect callback returns early instead of
     * rebinding.
     */
    fun stop() {
        ensureMainThread()
        isStopped = true
        triesLeft = MAX_TRIES
        disconnectFromService()
    }

    private fun disconnectFromService() {
        if (!isBound) return
        context.unbindService(this)
        isBound = false
        binder = null
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        Timber.d("Service %s connected", name)
        @Suppress("UNCHECKED_CAST")
        binder = service as T
        triesLeft = MAX_TRIES
        listener?.onServiceConnected(this, binder!!)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Timber.d("Service %s disconnected", name)
        binder = null
        listener?.onServiceDisconnected(this)
        // After stop(), a disconnect only clears the binder and notifies the listener.
        if (isStopped) return

        // Try to reconnect a limited number of times before giving up
        if (triesLeft > 0) {
            --triesLeft
            connectToService()
        } else {
            Timber.w("Gave up trying to connect to service %s", intent.component)
            BonAppUtilsErrorReporting.logErrorState(
                "Gave up trying to connect to service %s",
                intent.component,
            )
        }
    }

    interface IServiceConnectorListener<in T : Binder> {
        fun onServiceConnected(connector: ServiceConnector<T>, binder: @UnsafeVariance T)
        fun onServiceDisconnected(connector: ServiceConnector<@UnsafeVariance T>)
    }

    companion object {
        private const val MAX_TRIES = 5
    }
}
