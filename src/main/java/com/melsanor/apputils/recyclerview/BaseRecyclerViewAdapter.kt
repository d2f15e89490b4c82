package com.melsanor.apputils.recyclerview

import android.content.Context
import android.content.res.Resources
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.View.NO_ID
import android.view.ViewGroup

import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

/**
 * Base adapter that re-attaches the registered click and long-click listeners on every bind, can
 * log holder creation and binding, splits payload binds from full binds, and forwards recycling
 * callbacks to holders that implement Recyclable or TransientState.
 */
@Suppress("TooManyFunctions")
abstract class BaseRecyclerViewAdapter<VH : RecyclerView.ViewHolder>(val context: Context) : RecyclerView.Adapter<VH>() {
    companion object {
        /**
         * Passing this to notifyItemChanged forces a full onBindViewHolder(holder, position), even
         * when other payloads are queued with it.
         */
        @JvmField
        val PAYLOAD_REBIND: Any = "payload_rebind"
    }

    /**
     * Set only by the attach and detach callbacks, so it stays false until the adapter is
     * attached.
     */
    var isAttachedToRecyclerView: Boolean = false
        private set

    // When enabled, view holder creation and binding are logged
    private var debugViewHolder = false

    protected val resources: Resources = context.resources

    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    // Listeners keyed by view id, NO_ID targets the holder's clickable view
    private val clickListeners = SparseArray<RecyclerViewItemClickListener<VH>>(5)
    /**
     * The capacity of 5 is only the initial size; both arrays grow as ids are added.
     */
    private val longClickListeners = SparseArray<RecyclerViewItemLongClickListener<VH>>(5)

    /**
     * Runs on every bind, so a listener registered after a holder was created reaches it on its
     * next bind. Keys are visited in ascending order. A key stored with a null listener clears
     * that view's listener and its clickability.
     */
    private fun setupClickListeners(holder: VH) {
        val clickCount = clickListeners.size()
        if (clickCount > 0) {
            var i = 0
            while (i < clickCount) {
                val viewId = clickListeners.keyAt(i)
                val listener = clickListeners.valueAt(i)
                attachClickListener(holder, getClickableViewWithId(holder, viewId), listener)
                i++
            }
        }

        // Implement same logic for the long clickables
        val longClickCount = longClickListeners.size()
        if (longClickCount > 0) {
            var i = 0
            while (i < longClickCount) {
                val viewId = longClickListeners.keyAt(i)
                val listener = longClickListeners.valueAt(i)
                attachLongClickListener(holder, getLongClickableViewWithId(holder, viewId), listener)
                i++
            }
        }
    }

    /**
     * Attaches the click listener or disables clicks on the view if the listener is null.
     */
    protected fun attachClickListener(holder: VH, view: View?, listener: RecyclerViewItemClickListener<in VH>?) {
        // An id that is not found in this holder's layout is skipped silently.
        if (view == null) return

        if (listener == null) {
            view.setOnClickListener(null)
            // setOnClickListener with a non-null listener makes the view clickable again, so a
            // later registration undoes this.
            view.isClickable = false
        } else {
            view.setOnClickListener {
                // The position is NO_POSITION once the holder is removed or while a layout is
                // pending, so the click is dropped.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClicked(holder)
                }
            }
        }
    }

    private fun attachLongClickListener(
        holder: VH,
        view: View?,
        listener: RecyclerViewItemLongClickListener<in VH>?,
    ) {
        if (view == null) {
            return
        }

        if (listener == null) {
            view.setOnLongClickListener(null)
            view.isLongClickable = false
        } else {
            view.setOnLongClickListener {
                // Returns false without calling the listener, so the event is not consumed.
                holder.adapterPosition != RecyclerView.NO_POSITION && listener.onItemLongClicked(holder)
            }
        }
    }

    /**
     * Returns the click listener's target view. Default implementation returns the item view. Override to alter in case the layout root is wider than the actual visible content.
     */
    open fun getClickableView(holder: VH): View? {
        // Returning null here makes the item-level listener apply to nothing.
        return holder.itemView
    }

    open fun getLongClickableView(holder: VH): View? {
        return holder.itemView
    }

    /**
     * A null listener is stored rather than removed, so the next bind disables clicks on that
     * view.
     */
    fun setClickListener(viewId: Int, listener: RecyclerViewItemClickListener<in VH>?) {
        clickListeners.put(viewId, listener)
    }

    fun getClickListener(viewId: Int): RecyclerViewItemClickListener<VH>? {
        return clickListeners.get(viewId)
    }

    fun setLongClickListener(viewId: Int, listener: RecyclerViewItemLongClickListener<in VH>?) {
        longClickListeners.put(viewId, listener)
    }

    fun getLongClickListener(viewId: Int): RecyclerViewItemLongClickListener<VH>? {
        return longClickListeners.get(viewId)
    }

    /**
     * Returns [getClickableView] for [NO_ID], otherwise the child of the ViewHolder's itemView with the given id.
     */
    private fun getClickableViewWithId(holder: VH, id: Int): View? {
        // @formatter:off
        return if (id == NO_ID)
            getClickableView(holder)
        else
            holder.itemView.findViewById(id)
        // @formatter:on
    }

    private fun getLongClickableViewWithId(holder: VH, id: Int): View? {
        return if (id == NO_ID) getLongClickableView(holder) else holder.itemView.findViewById(id)
    }

    fun getItemClickListener(): RecyclerViewItemClickListener<VH>? {
        return this.getClickListener(NO_ID)
    }

    /**
     * Same as [setClickListener] with *NO_ID*
     *
     * @param listener to attach to the VH.itemView
     */
    fun setItemClickListener(listener: RecyclerViewItemClickListener<in VH>?) {
        this.setClickListener(NO_ID, listener)
    }

    fun getItemLongClickListener(): RecyclerViewItemLongClickListener<VH>? {
        return this.getLongClickListener(NO_ID)
    }

    /**
     * Same as [setLongClickListener] with *NO_ID*
     *
     * @param listener to attach to the VH.itemView
     */
    fun setItemLongClickListener(listener: RecyclerViewItemLongClickListener<in VH>?) {
        this.setLongClickListener(NO_ID, listener)
    }

    fun setDebugViewHolder(debugViewHolder: Boolean) {
        this.debugViewHolder = debugViewHolder
    }

    // region ---------- LIFECYCLE / LISTENERS ----------
    @MainThread
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        isAttachedToRecyclerView = true
    }

    @MainThread
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        isAttachedToRecyclerView = false
    }

    @MainThread
    @Suppress("NullableToStringCall")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val viewHolder = createNewViewHolder(parent, viewType)
        if (debugViewHolder) {
            Timber.d("onCreateViewHolder(%s, %d) = %s[%s]", parent, viewType, viewHolder.javaClass.simpleName, viewHolder)
        }
        // Runs once per holder, after logging and before any bind.
        onViewHolderCreated(viewType, viewHolder)
        return viewHolder
    }

    protected open fun onViewHolderCreated(viewType: Int, holder: VH) {
        // Intended for overriding
    }

    abstract fun createNewViewHolder(parent: ViewGroup, viewType: Int): VH

    @MainThread
    override fun onBindViewHolder(holder: VH, position: Int, payloads: List<Any>) {
        if (debugViewHolder) {
            Timber.d(
                "onBindViewHolder(%s[%s, viewType=%d], %d)",
                holder.javaClass.simpleName,
                holder,
                holder.itemViewType,
                position
            )
        }

        // Will always re-attach the click listeners to the views
        setupClickListeners(holder)
        if (payloads.isEmpty() || payloads.contains(PAYLOAD_REBIND)) {
            // If called with empty payload, we treat it like the old
            // onBindViewHolder(holder, position), except if payload contains
            // PAYLOAD_REBIND, which triggers an explicit rebind. Typically called with
            // notifyItemChanges(int, Object)
            //
            onBindViewHolder(holder, position)
        } else {
            // Handle a payload from notifyItemChanges(int, Object) followed up by
            // either committing new changes with notifyDataSetChanged(), or explicitly
            // starting a new rebind with notifyItemChange(int, Object). Note, in-between
            // the this two steps, position may be out of date in the holder
            handlePayloads(holder, position, payloads)
        }
    }

    protected open fun handlePayloads(holder: VH, position: Int, payloads: List<Any>) {
        // Intended for overriding. Default implementation does nothing
    }

    @MainThread
    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        if (holder is Recyclable) {
            holder.onRecycled()
        }
    }

    @MainThread
    override fun onFailedToRecycleView(holder: VH): Boolean {
        // A null result from onFailedToRecycle falls through to the default behaviour. A non-null
        // result is returned as the decision.
        when (holder) {
            is TransientState -> holder.onFailedToRecycle()?.let { return it }
        }
        return super.onFailedToRecycleView(holder)
    }

    // endregion
}
