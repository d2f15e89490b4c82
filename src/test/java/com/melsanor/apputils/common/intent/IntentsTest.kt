/*
 * Robolectric tests for intent helpers. Opening the Play Store succeeds only once the package
 * manager resolves the store intent, and the email, calendar and market intents carry the expected
 * data and type. IntentSpan starts its intent from the clicked view's context. ServiceConnector
 * binds on start and rebinds after disconnects, up to a limit.
 */
package com.melsanor.apputils.common.intent

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Binder
import android.widget.TextView
import com.melsanor.apputils.common.service.ServiceConnector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun playStoreMailAndCalendarIntentsAreStartedWhereSomethingHandlesThem() {
        // checkActivities makes starting an intent that nothing resolves fail, as on a device.
        shadowOf(app).checkActivities(true)
        val store = createOpenPlayStoreWebIntent(app)
        // With nothing registered, the web intent cannot be started and openAppInPlayStore reports
        // false.
        assertFalse(app.packageManager.canStartIntent(store))
        assertFalse(openAppInPlayStore(app))

        // Registering a resolver for exactly this intent makes it startable. The started intent
        // then targets the store package and the app's details page.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            store,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Store" } },
        )
        assertTrue(app.packageManager.canStartIntent(store))
        assertTrue(openAppInPlayStore(app))
        val started = shadowOf(app).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", started.dataString)
        assertEquals("com.android.vending", started.`package`)

        // Several addresses are joined with commas into the scheme-specific part of the data URI.
        assertEquals("a@x.se,b@x.se", createSendEmailIntent("a@x.se", "b@x.se").data?.schemeSpecificPart)
        assertEquals("vnd.android.cursor.item/event", createInsertIntoCalendarIntent().type)
        assertEquals("market://details?id=app", createOpenPlayStoreIntent("app").dataString)
    }

    @Test
    fun intentSpanStartsItsIntentOnClick() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org"))
        // The intent is started through the clicked view's context, so the view's activity records
        // it.
        IntentSpan(intent).onClick(TextView(activity))
        assertEquals("https://example.org", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun serviceConnectorRebindsAtMostFiveTimesInARow() {
        var binds = 0
        // The wrapper counts bind requests and reports success without binding, so the connector's
        // connect and disconnect callbacks are driven by hand below.
        val context = object : ContextWrapper(app) {
            override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
                binds++
                return true
            }
        }
        val connected = mutableListOf<Binder>()
        val connector = ServiceConnector(context, object : ServiceConnector.IServiceConnectorListener<Binder> {
            override fun onServiceConnected(connector: ServiceConnector<Binder>, binder: Binder) { connected += binder }
            override fun onServiceDisconnected(connector: ServiceConnector<Binder>) = Unit
        }, Intent("service"))
        val name = ComponentName("app", "Service")

        connector.start()
        connector.onServiceConnected(name, Binder())
        assertTrue(connector.isConnected)
        // Seven disconnects in a row lead to five rebinds on top of the first bind; the listener
        // saw the one connection only, and the connector ends disconnected.
        repeat(7) { connector.onServiceDisconnected(name) }

        assertEquals(1 + 5, binds)
        assertEquals(1, connected.size)
        assertFalse(connector.isConnected)
    }
}
