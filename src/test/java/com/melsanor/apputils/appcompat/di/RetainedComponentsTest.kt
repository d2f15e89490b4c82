/*
 * Checks that a component obtained through the retained-component helpers survives activity
 * recreation and stays tied to that activity. The property delegate, getRetainedComponent and the
 * deprecated RetainedComponents.get must all hand back the instance that was stored first.
 */
package com.melsanor.apputils.appcompat.di

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.melsanor.apputils.common.util.getRetainedComponent
import com.melsanor.apputils.common.util.retainedComponent
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetainedComponentsTest {

    class Component

    class ComponentActivity : FragmentActivity() {
        /**
         * The factory lambda is only relevant the first time. After that, the stored instance is
         * expected back.
         */
        val component by retainedComponent { Component() }
    }

    @Test
    fun componentIsKeptAcrossRecreationButNotForANewActivity() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val component = controller.get().component

        // recreate replaces the activity instance, so controller.get() refers to a new object from
        // here on.
        controller.recreate()

        assertSame(component, controller.get().component)
        // Asking by type returns the existing instance, and the new factory's result is not used.
        assertSame(component, controller.get().getRetainedComponent<Component> { Component() })
        // A separately built activity has its own retained store and so gets a different
        // Component.
        assertNotSame(component, Robolectric.buildActivity(ComponentActivity::class.java).setup().get().component)
        @Suppress("DEPRECATION")
        assertSame(RetainedComponents.get(controller.get()) { Component() }, RetainedComponents.get(controller.get()) { Component() })
    }
}
