// Stand-in for Firebase Crashlytics (its reporting needs Google's servers and Play services): keeps
// the log lines and recorded exceptions in memory so that a run can read them back.
package com.google.firebase.crashlytics

/** Records into [messages] and [exceptions] instead of sending reports. */
class FirebaseCrashlytics private constructor() {
    val messages: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    val exceptions: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())

    fun log(message: String) {
        messages += message
    }

    fun recordException(throwable: Throwable) {
        exceptions += throwable
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
