/*
 * Sends screen views and custom events to Firebase Analytics. Each call reads the shared Firebase
 * instance through a getter and fills in the event's parameters inside the builder lambda.
 */
package se.tortetia.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class Analytics @Inject constructor() {

    private val analytics: FirebaseAnalytics
        get() = Firebase.analytics

    fun logScreen(screenName: String) {
        Timber.d("ANALYTICS EVENT -------> type: FirebaseAnalytics.Event.SCREEN_VIEW, \n$screenName")
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }
    }

    fun logEvent(
        key: String,
        values: Map<String, String>
    ) {
        analytics.logEvent(key) {
            // Each map entry becomes one string parameter, so an empty map logs the event with no
            // parameters.
            values.forEach {
                param(it.key, it.value)
            }
        }
    }
}
