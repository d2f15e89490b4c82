/*
 * Holds an adapter's current item list and updates it by diffing the old list against a new one on
 * the main thread. `setItems` computes a `DiffUtil` result using the subclass's `createCallback`.
 * It then swaps in the new list as an unmodifiable view, calls the `onItemsChanged` hook, and
 * sends granular notifications, or a full refresh when no diff is given. Optional benchmark splits
 * time each step.
 */
package com.melsanor.apputils.recyclerview

import android.content.Context

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.melsanor.apputils.common.concurrent.ensureMainThread
import com.melsanor.apputils.common.util.Benchmark
import com.melsanor.apputils.common.util.create

import java.util.Collections

abstract class DiffUtilAdapter<VH : RecyclerView.ViewHolder, T>(context: Context) : BaseRecyclerViewAdapter<VH>(context) {
	var items: List<T> = emptyList()
		private set

	private var benchmark = Benchmark.create(javaClass.simpleName, false)

	private fun setItemsInternal(value: List<T>) {
		// The previous list is captured before reassignment so `onItemsChanged` receives both the
		// old and the new snapshot.
		val old = items
		items = Collections.unmodifiableList(value.warnIfNotRandomAccess())
		onItemsChanged(old, items)
	}

	@Suppress("unused")
	fun setDebugEnabled(debugEnabled: Boolean) {
		benchmark = Benchmark.create(javaClass.simpleName, debugEnabled)
	}

	override fun getItemCount(): Int {
		return items.size
	}

	fun getItem(index: Int): T {
		return items[index]
	}

	/**
	 * @param items
	 * The new items
	 * @param detectMoves
	 * Whether [DiffUtil] should detect item moves.
	 */
	@JvmOverloads
	fun setItems(items: List<T>, detectMoves: Boolean = true) {
		items.warnIfNotRandomAccess()
		ensureMainThread()

		// Kept in a local so the `finally` block ends the same benchmark instance that was started
		// here.
		val benchmark = this.benchmark
		benchmark.start("dispatchUpdates")
		try {
			// Diffs the still-current list against the incoming one, so this must run before the
			// items are replaced.
			val diffResult = DiffUtil.calculateDiff(createCallback(this.items, items), detectMoves)

			this.benchmark.split("Calculated diff (%d -> %d)", this.items.size, items.size)

			setItems(items, diffResult)

			this.benchmark.split("Dispatched updates")
		} finally {
			benchmark.end()
		}
	}

	/**
	 * With a null `diffResult`, falls back to `notifyDataSetChanged`. The items are always stored
	 * before notifying, so the adapter reports the new count during dispatch.
	 */
	fun setItems(items: List<T>, diffResult: DiffUtil.DiffResult?) {
		ensureMainThread()

		// Set items
		setItemsInternal(items)

		// Update adapter
		if (diffResult != null) {
			diffResult.dispatchUpdatesTo(this)
		} else {
			notifyDataSetChanged()
		}
	}

	abstract fun createCallback(oldList: List<T>, newList: List<T>): DiffUtil.Callback

	protected open fun onItemsChanged(previousItems: List<T>, newItems: List<T>) {
	}
}
