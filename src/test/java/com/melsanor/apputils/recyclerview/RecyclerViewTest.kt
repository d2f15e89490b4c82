/*
 * Robolectric tests for the RecyclerView helpers: DiffUtilAdapter with per-view click listeners,
 * ViewHolderItemAnimator, DividerDecoration, DiffUtilAdapterState and ContentEndSnapHelper. Each
 * test builds a RecyclerView in a set-up Activity, sets items, then drains the paused main looper
 * so diff dispatch, layout and animations complete before anything is asserted. Words and Numbers
 * compare items by equality and report contents as always the same, so a diff produces only
 * inserts, removes and moves. Recorder turns the observer callbacks into event names so a test can
 * check which kinds were dispatched.
 */
package com.melsanor.apputils.recyclerview

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerViewTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own created and resumed
     * Activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * One generated id is shared by every row's TextView, by the click listener registration and
     * by the text lookups.
     */
    private val buttonId = View.generateViewId()

    /**
     * Advances the main looper clock by millis and runs the tasks that become due; repeat(60) {
     * idle(16) } covers about 960 ms of frames.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun <T> diff(old: List<T>, new: List<T>) = object : DiffUtil.Callback() {
        override fun getOldListSize() = old.size
        override fun getNewListSize() = new.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition] == new[newItemPosition]
        // Contents always match, so an item that stays produces no change event and only its
        // position can move.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = true
    }

    private class Row(view: View) : RecyclerView.ViewHolder(view)

    private inner class Words : DiffUtilAdapter<Row, String>(activity) {
        override fun createCallback(oldList: List<String>, newList: List<String>) = diff(oldList, newList)
        /**
         * Each row is a 50-pixel-high FrameLayout holding one TextView with buttonId, so a
         * listener set for buttonId lands on that child rather than on the row.
         */
        override fun createNewViewHolder(parent: ViewGroup, viewType: Int) = Row(FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, 50)
            addView(TextView(context).apply { id = buttonId })
        })
        override fun onBindViewHolder(holder: Row, position: Int) {
            holder.itemView.findViewById<TextView>(buttonId).text = getItem(position)
        }
    }

    /**
     * Records only the event kind, not positions or counts; onChanged would show up as "all".
     */
    private class Recorder(val events: MutableList<String>) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() { events += "all" }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "insert" }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "remove" }
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { events += "move" }
    }

    @Test
    fun listShowsDiffedItemsAnimatesThemAndHandsClicksPerView() {
        val adapter = Words()
        val clicks = mutableListOf<String>()
        adapter.setClickListener(buttonId, object : RecyclerViewItemClickListener<Row> {
            override fun onItemClicked(holder: Row) { clicks += "click ${holder.adapterPosition}" }
        })
        adapter.setItemLongClickListener(object : RecyclerViewItemLongClickListener<Row> {
            override fun onItemLongClicked(holder: Row) = clicks.add("long ${holder.adapterPosition}")
        })
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            itemAnimator = ViewHolderItemAnimator()
            addItemDecoration(DividerDecoration(activity, DividerDecoration.DEFAULT_DELEGATE))
        }
        activity.setContentView(list)
        adapter.setItems(listOf("a", "b", "c"))
        repeat(60) { idle(16) }
        val events = mutableListOf<String>()
        // The recorder is registered only after the first list has settled, so the initial inserts
        // are not recorded.
        adapter.registerAdapterDataObserver(Recorder(events))

        // Going from a, b, c to a, c, d removes b and inserts d, while c keeps its relative order
        // and so gives no move.
        adapter.setItems(listOf("a", "c", "d"))
        repeat(60) { idle(16) }

        assertEquals(listOf("insert", "remove"), events.sorted())
        assertFalse(list.itemAnimator!!.isRunning)
        val rows = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("a", "c", "d"), rows.map { it.findViewById<TextView>(buttonId).text.toString() })
        // The inserted row must have faded fully in.
        assertEquals(1f, rows[2].alpha)
        // The divider decoration leaves a 1-pixel gap between consecutive rows.
        assertEquals(1, rows[1].top - rows[0].bottom)

        // The click goes to the TextView with buttonId and reports holder position 1; the long
        // click goes to the whole row and reports position 2.
        rows[1].findViewById<View>(buttonId).performClick()
        rows[2].performLongClick()
        assertEquals(listOf("click 1", "long 2"), clicks)
    }

    @Test
    fun itemAnimatorKeepsRunningFadesAndReportsEveryFinish() {
        val adapter = Words()
        val animator = ViewHolderItemAnimator()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            itemAnimator = animator
        }
        activity.setContentView(list)
        adapter.setItems(listOf("a", "b", "c"))
        repeat(60) { idle(16) }
        val b = list.findViewHolderForAdapterPosition(1)!!

        // A second run while b still fades out leaves b's fade running where it is.
        adapter.setItems(listOf("a", "c"))
        // Running single tasks instead of idling lets b's removal fade start without finishing,
        // and its alpha at that moment is recorded.
        repeat(6) { shadowOf(Looper.getMainLooper()).runOneTask() }
        val fading = b.itemView.alpha
        adapter.setItems(listOf("a", "c", "e"))
        repeat(3) { shadowOf(Looper.getMainLooper()).runOneTask() }
        var finished = false
        // isRunning with a listener returns true while animations run and calls the listener once
        // they have all finished.
        assertTrue(animator.isRunning { finished = true })
        // b's alpha has kept falling after the second update, so its fade went on from where it
        // was rather than restarting.
        assertTrue(b.itemView.alpha < fading)
        repeat(60) { idle(16) }
        assertTrue(finished)
        // After settling, only a, c and e remain as children; b has left the list.
        assertEquals(3, list.childCount)

        // Animations ended while still queued finish too, so the removed row leaves the list.
        val a = list.findViewHolderForAdapterPosition(0)!!
        adapter.setItems(listOf("c", "e"))
        // Measuring and laying out by hand runs the layout pass that queues the animations, while
        // the looper that would start them does not run.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        // Ending a single holder and then all animations must also finish the still-queued ones.
        animator.endAnimation(a)
        animator.endAnimations()
        assertEquals(2, list.childCount)
        // No row may keep a leftover vertical translation from the move animation.
        assertEquals(listOf(0f, 0f), (0..1).map { list.getChildAt(it).translationY })
        assertFalse(animator.isRunning)

        // A removed row's holder shows again when scrolling binds it to another item.
        adapter.setItems((1..40).map { "$it" })
        repeat(60) { idle(16) }
        adapter.setItems((2..40).map { "$it" })
        repeat(60) { idle(16) }
        list.scrollBy(0, 1000)
        idle(16)
        // Every visible row must have alpha 1, so a holder rebound after its removal fade shows
        // again.
        assertEquals(emptyList<Float>(), (0 until list.childCount).map { list.getChildAt(it).alpha }.filter { it != 1f })
    }

    /**
     * The items come from addItems, which copies source, so changing source and then dispatching
     * updates feeds a new list into the diff.
     */
    private class Numbers : DiffUtilAdapterState<Int>() {
        var source = listOf(1, 2, 3)
        override fun addItems(context: Context, output: ArrayList<Int>) { output += source }
        override fun createCallback(oldList: List<Int>, newList: List<Int>): DiffUtil.Callback =
            object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size
                override fun getNewListSize() = newList.size
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = true
            }
    }

    @Test
    fun adapterStateDispatchesOnceWhenTheOutermostTransactionEnds() {
        val state = Numbers()
        val events = mutableListOf<String>()
        state.registerObserver(activity, Recorder(events))
        // The items are already filled in once an observer has been registered.
        assertEquals(listOf(1, 2, 3), state.items)

        // Neither dispatchUpdates nor the nested transaction emits anything while the outer
        // transaction is open. When the outermost one ends, one diff runs from 1, 2, 3 to 1, 3, 4
        // and yields one remove and one insert.
        state.runInTransaction(activity) {
            state.source = listOf(1, 3)
            dispatchUpdates(activity)
            runInTransaction(activity) { state.source = listOf(1, 3, 4) }
            assertEquals(emptyList<String>(), events)
        }

        assertEquals(listOf(1, 3, 4), state.items)
        assertEquals(listOf("insert", "remove"), events.sorted())
        // Ending a transaction when none is open throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { state.endTransaction(activity) }
    }

    @Test
    fun snapHelperSnapsTheLastItemToTheEnd() {
        // Five horizontal items 200 pixels wide make 1000 pixels of content.
        val manager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val list = RecyclerView(activity).apply {
            layoutManager = manager
            adapter = object : RecyclerView.Adapter<Row>() {
                override fun getItemCount() = 5
                override fun onBindViewHolder(holder: Row, position: Int) = Unit
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    Row(View(activity).apply { layoutParams = RecyclerView.LayoutParams(200, MATCH_PARENT) })
            }
        }
        activity.setContentView(list)
        idle()
        val helper = ContentEndSnapHelper().apply { attachToRecyclerView(list) }
        // Scrolling by 1000 - width - 30 leaves the last 30 pixels of item 4 beyond the right edge
        // of the list.
        list.scrollBy(1000 - list.width - 30, 0)

        val snapView = helper.findSnapView(manager)!!
        assertEquals(4, manager.getPosition(snapView))
        // Scrolling 30 more pixels to the right aligns the end of item 4 with the end of the list;
        // the vertical distance is 0.
        assertArrayEquals(intArrayOf(30, 0), helper.calculateDistanceToFinalSnap(manager, snapView))
    }
}
