/*
 * Robolectric test of networkConnectivityFlow. The flow emits the current connectivity first and
 * registers a network callback on ConnectivityManager. It maps onLost to false and onAvailable to
 * true, and removes the callback when collection stops.
 */
package com.melsanor.apputils.common.coroutines

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkConnectivityTest {

    @Test
    fun connectivityFlowStartsWithTheCurrentStateAndFollowsChanges() = runBlocking<Unit> {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network is given internet capability, so the first value emitted is true.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, internet)
        // A separate shadow network is the one reported lost and then available.
        val network = ShadowNetwork.newInstance(7)

        val states = async { networkConnectivityFlow(app).take(3).toList() }
        // On the single runBlocking thread, yielding lets the async collector start and register
        // its callback before the test looks it up.
        repeat(5) { yield() }
        val callback = shadowOf(manager).networkCallbacks.single()
        callback.onLost(network)
        repeat(5) { yield() }
        callback.onAvailable(network)

        // take(3) ends collection after the third value, which must unregister the callback and
        // leave none on the manager.
        assertEquals(listOf(true, false, true), states.await())
        assertEquals(0, shadowOf(manager).networkCallbacks.size)
    }
}
