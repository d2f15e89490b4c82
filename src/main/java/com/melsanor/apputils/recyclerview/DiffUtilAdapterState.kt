/*
 * Keeps adapter state whose list is rebuilt from `addItems`, not passed in. `dispatchUpdates`
 * builds a fresh list, diffs it against the stored one, stores it and forwards the diff through
 * `DiffUtilResultCallback` to this state's notify methods. A nesting counter lets transactions
 * batch several changes. `dispatchUpdates` is skipped while any transaction is open and runs once
 * when the outermost `endTransaction` brings the count to zero. Attaching fills the list without
 * notifications, and detaching empties it.
 */
package com.melsanor.apputils.recyclerview

import android.content.Context

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import com.melsanor.apputils.common.concurrent.ensureMainThread
import com.melsanor.apputils.common.util.Benchmark
import com.melsanor.apputils.common.util.create

import java.util.ArrayList
import java.util.Collections

import timber.log.Timber

abstract class DiffUtilAdapterState<T : Any> : AdapterState() {
	open var items: List<T> = emptyList()
		set(value) {
			field = Collections.unmodifiableList(value.warnIfNotRandomAccess())
		}

	val isInTransaction: Boolean
		get() = transactionCount > 0

	/**
	 * Depth of open transactions. For example, begin, begin, end leaves 1 and no dispatch; the
	 * next end reaches 0 and dispatches.
	 */
	private var transactionCount: Int = 0
	private var benchmark = Benchmark.create(javaClass.simpleName, false)

	private val updateCallback = DiffUtilResultCallback()

	/**
	 * Recreates the benchmark so that timing output follows this flag.
	 */
	override var isDebugEnabled: Boolean = false
		set(enabled) {
			super.isDebugEnabled = enabled
			field = enabled
			benchmark = Benchmark.create(javaClass.simpleName, enabled)
		}

	override val adapterCount: Int
		get() {
			return items.size
		}

	fun beginTransaction() {
		ensureMainThread()

		if (isDebugEnabled) {
			Timber.d("Beginning ${if (isInTransaction) "nested " else ""}transaction")
		}

		transactionCount++
	}

	/**
	 * The `finally` block ends the transaction even if `block` throws, so the counter cannot stay
	 * raised and block all later updates.
	 */
	inline fun runInTransaction(context: Context, block: DiffUtilAdapterState<T>.() -> Unit) {
		beginTransaction()
		try {
			block()
		} finally {
			endTransaction(context)
		}
	}

	/**
	 * Throws if called without a matching `beginTransaction`. Only the call that brings the count
	 * to zero triggers `dispatchUpdates`.
	 */
	fun endTransaction(context: Context) {
		if (!isInTransaction) {
			throw IllegalStateException("No transaction is in progress")
		}

		if (--transactionCount == 0) {
			if (isDebugEnabled) {
				Timber.d("Ending transaction")
			}
			dispatchUpdates(context)
		} else if (isDebugEnabled) {
			Timber.d("Ending nested transaction")
		}
	}

	/**
	 * Assigns the list directly, with no diff or notifications, because the state has just been
	 * attached.
	 */
	override fun onAttached(context: Context) {
		super.onAttached(context)
		items = createItems(context)
	}

	override fun onDetached() {
		super.onDetached()
		items = emptyList()
	}

	open fun getItem(index: Int): T {
		return items[index]
	}

	operator fun get(index: Int): T {
		return getItem(index)
	}

	@JvmOverloads
	fun dispatchUpdates(context: Context, canContainMoves: Boolean = true) {
		ensureMainThread()

		// Pending changes are not lost: the outermost `endTransaction` calls this again with the
		// count at zero.
		if (isInTransaction) {
			if (isDebugEnabled) {
				Timber.d("dispatchUpdates: Is in transaction, skipping updates")
			}
			return
		}

		val benchmark = this.benchmark
		benchmark.start("dispatchUpdates")
		try {
			val newItems = createItems(context)
			benchmark.split("Created %d items", newItems.size)

			val oldItems = items
			val callback = createCallback(oldItems, newItems)
			val result = DiffUtil.calculateDiff(callback, canContainMoves)
			benchmark.split("Calculated diff (%d -> %d)", oldItems.size, newItems.size)

			// Stored before dispatching, so `adapterCount` already reflects the new list when
			// notifications arrive.
			items = newItems
			dispatchResult(result)
			benchmark.split("Dispatched updates")
		} finally {
			benchmark.end()
		}
	}

	open fun dispatchResult(diffResult: DiffUtil.DiffResult) {
		diffResult.dispatchUpdatesTo(updateCallback)
	}

	protected fun createItems(context: Context): List<T> {
		// Preallocates using the previous size as a guess at the new one.
		val output = ArrayList<T>(estimateAdapterCount())
		addItems(context, output)
		return output
	}

	protected open fun estimateAdapterCount(): Int {
		return items.size
	}

	protected abstract fun addItems(context: Context, output: ArrayList<T>)

	protected abstract fun createCallback(oldList: List<T>, newList: List<T>): DiffUtil.Callback

	/**
	 * Translates each diff operation into the matching range notification on the enclosing state.
	 */
	private inner class DiffUtilResultCallback : ListUpdateCallback {
		override fun onInserted(position: Int, count: Int) {
			notifyItemRangeInserted(position, count)
		}

		override fun onRemoved(position: Int, count: Int) {
			notifyItemRangeRemoved(position, count)
		}

		override fun onMoved(fromPosition: Int, toPosition: Int) {
			notifyItemMoved(fromPosition, toPosition)
		}

		override fun onChanged(position: Int, count: Int, payload: Any?) {
			notifyItemRangeChanged(position, count, payload)
		}
	}
}
