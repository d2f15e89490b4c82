/*
 * Robolectric tests for BasePresenter. A presenter bound to a fragment's lifecycle gets attach,
 * start, stop and detach, and cancels its attached and started coroutine scopes. It keeps savedInt
 * values and custom Bundle state across activity recreation. Lifecycle calls outside the order
 * attach, restoreState, start, stop, detach throw IllegalStateException. Keyed extensions
 * installed after start are replayed the missed attach and start.
 */
package com.melsanor.apputils.common.mvp

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.melsanor.apputils.appcompat.mvp.bindPresenterToLifecycle
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresenterTest {

    /**
     * An empty model object is enough, since the tests exercise only lifecycle and state.
     */
    object Model : PresenterModel

    class CounterPresenter : BasePresenter<CounterFragment, Model>(Model) {
        val events = mutableListOf<String>()
        /**
         * savedInt makes count part of the saved state, so its value survives the recreate below.
         */
        var count by savedInt(0)
        var restored: Bundle? = null

        init {
            // The Bundle from the save block is handed back to restoreState on the new presenter,
            // which keeps it in restored.
            stateRestoration<Bundle> {
                saveState { Bundle().apply { putString("note", "kept") } }
                restoreState { restored = it }
            }
        }

        override fun onAttach() { events += "attach" }
        override fun onStart() { events += "start" }
        override fun onStop() { events += "stop" }
        override fun onDetach() { events += "detach" }
    }

    class CounterFragment : Fragment(), PresenterView {
        val presenter = CounterPresenter()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Binding in onCreate ties the presenter to this fragment's lifecycle. Each fragment
            // builds its own presenter, so recreation yields a fresh one that only receives saved
            // state.
            bindPresenterToLifecycle(presenter)
        }
    }

    /**
     * A test extension that logs its callbacks into the presenter's event list. Its companion
     * object is its key, so Recorder itself is passed to get and uninstall.
     */
    class Recorder(private val events: MutableList<String>) : BasePresenter.Extension<BasePresenter<*, *>> {
        override val key get() = Key
        override fun onAttach(presenter: BasePresenter<*, *>) { events += "recorder attach" }
        override fun onStart(presenter: BasePresenter<*, *>) { events += "recorder start" }

        companion object Key : BasePresenter.Extension.Key<Recorder>
    }

    @Test
    fun presenterFollowsItsFragmentAndKeepsItsStateAcrossRecreation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(CounterFragment(), "f").commitNow()
        val presenter = (controller.get().supportFragmentManager.findFragmentByTag("f") as CounterFragment).presenter
        // Jobs that wait forever show whether each scope is cancelled when the presenter stops or
        // detaches.
        val attachedJob = presenter.attachedScope.launch { awaitCancellation() }
        val startedJob = presenter.startedScope.launch { awaitCancellation() }
        presenter.count = 3

        controller.recreate()

        // Recreating the activity destroys the old fragment, so the old presenter ran its full
        // cycle and both jobs were cancelled.
        assertEquals(listOf("attach", "start", "stop", "detach"), presenter.events)
        assertTrue(attachedJob.isCancelled && startedJob.isCancelled)
        val recreated = (controller.get().supportFragmentManager.findFragmentByTag("f") as CounterFragment).presenter
        assertEquals(listOf("attach", "start"), recreated.events)
        // The new presenter got count 3 and the note back from the saved state.
        assertEquals(3, recreated.count)
        assertEquals("kept", recreated.restored?.getString("note"))
    }

    @Test
    fun lifecycleStepsOutOfOrderAreRefused() {
        val presenter = CounterPresenter()
        // start before attach throws, and a second attach throws. start after attach still throws
        // until restoreState, even with null, has run.
        assertThrows(IllegalStateException::class.java) { presenter.start() }
        presenter.attach(CounterFragment())
        assertThrows(IllegalStateException::class.java) { presenter.attach(CounterFragment()) }
        assertThrows(IllegalStateException::class.java) { presenter.start() }
        presenter.restoreState(null)
        presenter.start()
        // Once started, state can no longer be restored and detach needs stop first. startedScope
        // throws after stop, and attachedScope throws after detach.
        assertThrows(IllegalStateException::class.java) { presenter.restoreState(null) }
        assertThrows(IllegalStateException::class.java) { presenter.detach() }
        presenter.stop()
        assertThrows(IllegalStateException::class.java) { presenter.startedScope }
        presenter.detach()
        assertThrows(IllegalStateException::class.java) { presenter.attachedScope }
    }

    @Test
    fun extensionsAreKeyedAndCatchUpWhenInstalledLate() {
        val presenter = CounterPresenter().apply { attach(CounterFragment()); restoreState(null); start() }
        val recorder = Recorder(presenter.events)

        // Installing after start replays attach and start to the extension, after the presenter's
        // own events.
        presenter.install(recorder)

        assertEquals(listOf("attach", "start", "recorder attach", "recorder start"), presenter.events)
        assertSame(recorder, presenter.get(Recorder))
        // A second extension under the same key is refused, and uninstall is unsupported.
        assertThrows(IllegalArgumentException::class.java) { presenter.install(Recorder(mutableListOf())) }
        assertThrows(UnsupportedOperationException::class.java) { presenter.uninstall(Recorder) }
    }
}
