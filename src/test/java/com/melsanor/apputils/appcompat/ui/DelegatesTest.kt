/*
 * Tests the property delegates that keep fragment arguments, saved state, view bindings, activity
 * intent extras and SavedStateHandle entries. The first test adds a fragment, recreates the host
 * activity, and checks what the recreated fragment still holds. The second test checks defaults,
 * removal on null, and write-through to the backing store.
 */
package com.melsanor.apputils.appcompat.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import com.melsanor.apputils.common.ui.intActivityArguments
import com.melsanor.apputils.common.ui.stringActivityArguments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DelegatesTest {

    class DelegateFragment : Fragment() {
        /**
         * The argument delegates store values in the fragment's arguments Bundle, which the
         * fragment manager carries across recreation.
         */
        var page by intFragmentArguments(0)
        var title by stringFragmentArguments()
        /**
         * visits is kept in saved state, not in the arguments.
         */
        var visits by savedInt(0)
        /**
         * The binding lambda maps the fragment's view to the bound type, here by casting it to the
         * FrameLayout created in onCreateView.
         */
        val root by viewBinding({ it as FrameLayout })

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context)
    }

    class ArgumentsActivity : Activity() {
        var clinic by stringActivityArguments()
        var count by intActivityArguments(1)
    }

    @Test
    fun fragmentArgumentsSavedStateAndViewBindingOutliveRecreation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = DelegateFragment().apply { page = 2; title = "Hej" }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "f").commitNow()
        assertSame(fragment.requireView(), fragment.root)
        fragment.visits = 5

        // After recreation the old fragment object is gone, and a new instance is found by its tag
        // "f".
        controller.recreate()

        val manager = controller.get().supportFragmentManager
        val recreated = manager.findFragmentByTag("f") as DelegateFragment
        assertEquals(2, recreated.page)
        assertEquals("Hej", recreated.title)
        assertEquals(5, recreated.visits)
        assertSame(recreated.requireView(), recreated.root)
        // Detaching destroys the fragment's view, after which reading the binding throws
        // IllegalStateException.
        manager.beginTransaction().detach(recreated).commitNow()
        assertThrows(IllegalStateException::class.java) { recreated.root }
    }

    @Test
    fun argumentDelegatesGiveDefaultsAndDropNulls() {
        val fragment = DelegateFragment()
        // When the key is absent, the declared default 0 is returned.
        assertEquals(0, fragment.page)
        fragment.title = "x"
        // Assigning null removes the "title" key instead of storing a null value, as the
        // containsKey check confirms.
        fragment.title = null
        assertNull(fragment.title)
        assertEquals(false, fragment.requireArguments().containsKey("title"))

        // The activity delegates read from the intent's extras, and the key is the property name,
        // here "clinic".
        val activity = Robolectric.buildActivity(ArgumentsActivity::class.java, Intent().putExtra("clinic", "A")).get()
        assertEquals("A", activity.clinic)
        // With no "count" extra, the default 1 is returned. The assignment below writes 4 into the
        // intent extras.
        assertEquals(1, activity.count)
        activity.count = 4
        assertEquals(4, activity.intent.getIntExtra("count", 0))

        val handle = SavedStateHandle(mapOf("name" to "N"))
        // Delegating directly to the handle uses the property name "name" as the key.
        val name: String? by handle
        // handle("seen") gives an explicit key with a default of 7, and assigning to it writes
        // through to the handle.
        var seen by handle("seen") { 7 }
        assertEquals("N", name)
        assertEquals(7, seen)
        seen = 8
        assertEquals(8, handle.get<Int>("seen"))
    }
}
