package com.melsanor.apputils.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.apputils.common.concurrent.ensureMainThread
import timber.log.Timber

@Suppress("unused", "UNUSED_PARAMETER")
abstract class AdapterState protected constructor() {

    /**
     * A set ignores duplicate registrations. Insertion order fixes the order in which observers
     * are notified.
     */
    private val observers: MutableSet<RecyclerView.AdapterDataObserver> = LinkedHashSet(1)
    /**
     * Attached means at least one observer is registered. It becomes true on the first
     * registration and false only when the last observer is removed.
     */
    val isAttached get() = observers.isNotEmpty()

    /**
     * Whether to emit debug logs with Timber.
     */
    open var isDebugEnabled: Boolean = false
        set(value) {
            // Like every mutator here, this must run on the main thread.
            ensureMainThread()
            field = value
        }

    abstract val adapterCount: Int
    protected open fun onAttached(context: Context) {}
    protected open fun onDetached() {}

    /**
     * This reflects adapterCount only. It does not depend on whether any observer is registered.
     */
    val isEmpty get() = adapterCount == 0

    fun isRegistered(observer: RecyclerView.AdapterDataObserver) = observer in observers

    /**
     * This must not be called from inside an observer callback. The new observer would be added to
     * the set while it is being iterated.
     */
    fun registerObserver(context: Context, observer: RecyclerView.AdapterDataObserver) {
        ensureMainThread()
        val observers = observers
        val wasAttached = observers.isNotEmpty()
        observers.add(observer)
        // onAttached runs only when going from zero observers to one. Registering the same
        // observer again does not call it a second time.
        if (!wasAttached) {
            onAttached(context)
        }
    }

    /**
     * Indicates something is currently notifying observers of changes.
     *
     * This is a hack to allow notification methods to be called recursively, i.e. from within observers. This shouldn't
     * be relied upon. In particular, a single, omnipotent AdapterObserver shouldn't be used by a whole tree of
     * AdapterStates.
     */
    private var isNotifying = 0

    /**
     * This is created lazily and holds removals requested during a notification. It is null when
     * none are pending, and it may hold the same observer more than once.
     */
    private var pendingUnregistrations: MutableList<RecyclerView.AdapterDataObserver>? = null

    fun unregisterObserver(observer: RecyclerView.AdapterDataObserver) {
        ensureMainThread()
        // Removing from the set while notifyObservers iterates it would break the iteration. The
        // removal is deferred, so the observer still receives the rest of the current pass.
        if (isNotifying > 0) {
            pendingUnregistrations?.add(observer) ?: run {
                pendingUnregistrations = mutableListOf(observer)
            }
            return
        }

        val observers = observers
        // Removing an observer that was never registered does nothing. onDetached runs only when
        // the last observer goes.
        if (observers.remove(observer) && observers.isEmpty()) {
            onDetached()
        }
    }

    /**
     * Notify any registered observers that the data set has changed.
     *
     * @equivalent [androidx.recyclerview.widget.RecyclerView.Adapter.notifyDataSetChanged]
     */
    fun notifyDataSetChanged() {
        ensureMainThread()
        notifyObservers { it.onChanged() }
        if (isDebugEnabled) Timber.d("notifyDataSetChanged")
    }

    /**
     * Notify any registered observers that the currently reflected `itemCount` items starting at position
     * `positionStart` have been newly inserted. The items previously located at `positionStart` and beyond can now be
     * found starting at position `positionStart + itemCount`.
     *
     *
     * This is a structural change event. Representations of other existing items in the data set are still considered
     * up to date and will not be rebound, though their positions may be altered.
     *
     * If a custom [androidx.recyclerview.widget.RecyclerView.ItemAnimator] is used,
     * [androidx.recyclerview.widget.RecyclerView.ItemAnimator.animateAdd] will be called for each item.
     *
     * @param positionStart Index of first inserted item
     * @param itemCount Number of items inserted
     * @equivalent [androidx.recyclerview.widget.RecyclerView.Adapter.notifyItemRangeInserted]
     */
    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        ensureMainThread()
        require(positionStart >= 0) { "Position must be >= 0" }
        require(itemCount >= 0) { "Item count must be >= 0" }
        if (isDebugEnabled) Timber.d("notifyItemRangeInserted(%d, %d)", positionStart, itemCount)
        // A zero count is validated and logged but never reaches observers.
        if (itemCount == 0) return
        notifyObservers { it.onItemRangeInserted(positionStart, itemCount) }
    }

    /**
     * Notify any registered observers that the `itemCount` items starting at position `positionStart` have changed.
     *
     *
     * This is an item change event, not a structural change event. It indicates that any reflection of the data
     * in the given position range is out of date and should be rebound, but the items have not changed their position.
     *
     * If a custom [androidx.recyclerview.widget.RecyclerView.ItemAnimator] is used, [androidx.recyclerview.widget.RecyclerView.ItemAnimator.animateChange]
     * will be called for each affected item.
     *
     * Adapters that use other adapters to create `RecyclerView.ViewHolder` s and bind them
     * may want to call this method with a payload on their own dataset changes.
     *
     * @param positionStart Index of first changed item
     * @param itemCount Number of items changed
     * @param payload Optional parameter, use `null` to identify a complete data set change.
     * @equivalent [androidx.recyclerview.widget.RecyclerView.Adapter.notifyItemRangeChanged]
     */
    @JvmOverloads
    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any? = null) {
        ensureMainThread()
        require(positionStart >= 0) { "Position must be >= 0" }
        require(itemCount >= 0) { "Item count must be >= 0" }
        if (isDebugEnabled) Timber.d("notifyItemRangeChanged(%d, %d, %s)", positionStart, itemCount, payload)
        if (itemCount == 0) return
        notifyObservers { it.onItemRangeChanged(positionStart, itemCount, payload) }
    }

    /**
     * Notify any registered observers that the `itemCount` items previously located at `positionStart` have been
     * removed from the data set. The items previously located at and after `positionStart + itemCount` may now be found
     * at `oldPosition - itemCount`.
     *
     *
     * This is a structural change event. Representations of other existing items in the data set are still considered
     * up to date and will not be rebound, though their positions may be altered.
     *
     * If a custom [androidx.recyclerview.widget.RecyclerView.ItemAnimator] is used,
     * [androidx.recyclerview.widget.RecyclerView.ItemAnimator.animateRemove] will be called for each item.
     *
     * @param positionStart Previous position of the first item that was removed
     * @param itemCount Number of items removed from the data set
     * @equivalent [androidx.recyclerview.widget.RecyclerView.Adapter.notifyItemRangeRemoved]
     */
    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        ensureMainThread()
        require(positionStart >= 0) { "Position must be >= 0" }
        require(itemCount >= 0) { "Item count must be >= 0" }
        if (isDebugEnabled) Timber.d("notifyItemRangeRemoved(%d, %d)", positionStart, itemCount)
        if (itemCount == 0) return
        notifyObservers { it.onItemRangeRemoved(positionStart, itemCount) }
    }

    /**
     * Notify any registered observers that the item reflected at {`fromPosition}` has been moved to
     * {`toPosition}`.
     *
     *
     * This is a structural change event. Representations of other existing items in the data set are still considered
     * up to date and will not be rebound, though their positions may be altered.
     *
     * If a custom [androidx.recyclerview.widget.RecyclerView.ItemAnimator] is used,
     * [androidx.recyclerview.widget.RecyclerView.ItemAnimator.animateMove] will be called for the item.
     *
     * @param fromPosition Previous position of the item.
     * @param toPosition New location of the item.
     * @equivalent [androidx.recyclerview.widget.RecyclerView.Adapter.notifyItemMoved]
     */
    fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
        ensureMainThread()
        require(fromPosition >= 0) { "From position must be >= 0" }
        require(toPosition >= 0) { "To position must be >= 0" }
        // Moving an item onto its own position is rejected. A move always covers exactly one item.
        require(fromPosition != toPosition) { "To position cannot be the same as from position" }
        if (isDebugEnabled) Timber.d("notifyItemMoved(%d, %d)", fromPosition, toPosition)
        notifyObservers { it.onItemRangeMoved(fromPosition, toPosition, 1) }
    }

    /**
     * Notify registered observers that something has changed. Handles recursive notification, cleanup, and wraps
     * the call in a try-finally to ensure we free state in case of exceptions. This method calls `notifier` on
     * all registered observers.
     *
     * Additionally, in situations when an observer is unregistered while this is executing (i.e. within the call to
     * `notifier`), its unregistration is deferred until the outermost notification has finished.
     */
    private inline fun notifyObservers(notifier: (RecyclerView.AdapterDataObserver) -> Unit) {
        // This is a counter, not a flag, so notifications raised from inside an observer nest.
        // Only the outermost call replays deferred removals.
        isNotifying++
        try {
            observers.forEach(notifier)
        } finally {
            isNotifying--
            check(isNotifying >= 0)
            // Deferred removals wait until the outermost notification has fully unwound.
            if (isNotifying == 0 && pendingUnregistrations != null) {
                val unregistrations = pendingUnregistrations!!
                // The field is cleared before the replay. With isNotifying at 0,
                // unregisterObserver removes directly instead of queueing again. Duplicate entries
                // are then harmless, because the second removal finds nothing. onDetached may run
                // here.
                pendingUnregistrations = null
                unregistrations.forEach(::unregisterObserver)
            }
        }
    }

}
