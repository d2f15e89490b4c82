// Stand-in for Firebase Analytics (its service needs Google Play services, which this host lacks):
// keeps every logged event in memory so that a run can read back what the app logged.
package com.google.firebase.analytics

import android.os.Bundle
import com.google.firebase.analytics.ktx.ParametersBuilder

/** Logs events into [loggedEvents] instead of sending them. */
class FirebaseAnalytics private constructor() {

    /** An event as the app logged it. */
    data class LoggedEvent(val name: String, val params: Map<String, String?>)

    /** Event names the app uses. */
    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    /** Parameter names the app uses. */
    object Param {
        const val SCREEN_NAME = "screen_name"
    }

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += LoggedEvent(name, params?.keySet().orEmpty().associateWith { params?.getString(it) })
    }

    fun logEvent(name: String, block: ParametersBuilder.() -> Unit) {
        logEvent(name, ParametersBuilder().apply(block).bundle)
    }

    companion object {
        /** Every event logged in this process, oldest first. */
        val loggedEvents: MutableList<LoggedEvent> = java.util.Collections.synchronizedList(mutableListOf())

        val instance = FirebaseAnalytics()
    }
}
