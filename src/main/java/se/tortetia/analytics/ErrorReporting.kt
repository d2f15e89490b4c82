/*
 * Forwards messages and exceptions to Crashlytics. Each message is prefixed with a random id made
 * once per instance and a counter that only exception logging raises.
 */
package se.tortetia.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class ErrorReporting @Inject constructor() {
    private var counter = 1

    val id = UUID.randomUUID().toString()

    private val crashlytics: FirebaseCrashlytics
        get() {
            return FirebaseCrashlytics.getInstance()
        }

    fun log(message: String) {
        Timber.d("Crashlytics log: %s", message)
        crashlytics.log("ID:$id Counter:$counter: $message")
    }

    fun log(e: Throwable) {
        Timber.d(e, "Crashlytics logging exception")
        crashlytics.recordException(e)
        counter++
    }

    fun log(e: Throwable, message: String) {
        // The message is logged first, so it carries the counter value from before this exception
        // raises it.
        log(message)
        log(e)
    }
}
