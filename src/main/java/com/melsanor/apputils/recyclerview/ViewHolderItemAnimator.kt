/*
 * Drives RecyclerView item animations in two phases: each animate* callback builds an info object
 * for a holder, has it (or an AnimatableViewHolder) set the view's starting state, and queues it
 * in one of six pending maps keyed by holder. runPendingAnimations later turns every queued info
 * into an animator, staggers the groups by their end times and moves the animators into
 * runningAnimations. A holder that implements AnimatableViewHolder supplies its own preparation
 * and animators, while other holders use the info class's defaults. recordPreLayoutInformation
 * stores payloads and change flags on ItemHolderInfo so the later steps can read them. Each
 * started animator removes itself from runningAnimations when it ends and reports its holder's
 * finish, and the end that leaves nothing queued or running also reports that all animations
 * finished.
 */
package com.melsanor.apputils.recyclerview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import androidx.collection.ArrayMap
import androidx.core.animation.doOnEnd
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.melsanor.apputils.common.ui.endIfStarted
import java.util.Collections

/**
 * An item animator which sets up its animations through [AnimationInfo] objects. View holders can
 * override specific aspects of the animations by implementing the [AnimatableViewHolder] interface.
 */
open class ViewHolderItemAnimator : RecyclerView.ItemAnimator() {

    /**
     * View holders which are to be removed.
     */
    protected val pendingRemovals: MutableMap<ViewHolder, RemoveInfo> = ArrayMap()

    /**
     * View holders which are to be added.
     */
    protected val pendingAdditions: MutableMap<ViewHolder, AddInfo> = ArrayMap()

    /**
     * View holders which are to be moved. The [AnimationInfo.preLayoutInfo] and [AnimationInfo.postLayoutInfo]
     * values are obtained in [recordPreLayoutInformation] and [recordPostLayoutInformation].
     */
    protected val pendingMoves: MutableMap<ViewHolder, MoveInfo> = ArrayMap()

    /**
     * Old view holders which are replaced by a different view holder in a change.
     */
    protected val pendingOutChanges: MutableMap<ViewHolder, ChangeOutInfo> = ArrayMap()

    /**
     * New view holders which replace a different view holder in a change.
     */
    protected val pendingInChanges: MutableMap<ViewHolder, ChangeInInfo> = ArrayMap()

    /**
     * View holders which are reused for their changed item.
     */
    protected val pendingReuseChanges: MutableMap<ViewHolder, ChangeReuseInfo> = ArrayMap()

    /**
     * Animators of the current run, keyed by view holder. An animator is removed from the map
     * once it ends.
     */
    protected val runningAnimations = ArrayMap<ViewHolder, Animator>()

    // Animation
    // ############################################################################

    override fun runPendingAnimations() {
        // isRunning is true while any pending map or runningAnimations holds an entry, so a call
        // with nothing queued and nothing running returns at once and dispatches nothing.
        val running = isRunning()
        if (!running) return

        // Moves and changes start after the removals, additions start after everything else.

        // Removal
        // ########################################################################
        val removeEndTime = run {
            // Removals begin with no delay, and every later group takes its delay from the end
            // time this block returns.
            val startTime = 0L
            val actualDuration = removeDuration
            pendingRemovals.values.forEach { info ->
                val holder = info.holder
                val animator = when (holder) {
                    is AnimatableViewHolder -> holder.createRemovalAnimator(startTime, actualDuration, info)
                    else -> info.createAnimator(startTime, actualDuration)
                }
                // put returns the animator already stored for the key, so a holder may have only
                // one animator in runningAnimations; a second one, for example from the same
                // holder queued in two pending maps of one run, throws instead of replacing the
                // first.
                runningAnimations.put(info.holder, animator)
                    ?.let { throw IllegalStateException("An animator for $info already exists") }
            }
            try {
                // With removeDuration 120 and at least one removal, the end time is 120. With an
                // empty queue it stays 0, so later groups do not wait for removals that never
                // happen.
                if (pendingRemovals.isEmpty()) startTime else startTime + actualDuration
            } finally {
                // The finally clause runs after the end time is computed, so the isEmpty check
                // still sees the filled map before the queue is emptied.
                pendingRemovals.clear()
            }
        }

        // Move
        // ########################################################################
        val moveEndTime = run {
            // Moves and the three change groups all take removeEndTime as their delay, so they run
            // side by side.
            val startTime = removeEndTime
            val actualDuration = moveDuration
            pendingMoves.values.forEach { info ->
                val holder = info.holder
                val animator = when (holder) {
                    is AnimatableViewHolder -> holder.createMoveAnimator(startTime, actualDuration, info)
                    else -> info.createAnimator(startTime, actualDuration)
                }
                runningAnimations.put(info.holder, animator)
                    ?.let { throw IllegalStateException("An animator for $info already exists") }
            }
            try {
                if (pendingMoves.isEmpty()) startTime else startTime + actualDuration
            } finally {
                pendingMoves.clear()
            }
        }

        // Change In
        // ########################################################################
        val changeInEndTime = run {
            // New holders of a change start at the same time and use the same changeDuration as
            // the old holders they replace, so the new view fades in while the old one fades out.
            val startTime = removeEndTime
            val actualDuration = changeDuration
            pendingInChanges.values.forEach { info ->
                val holder = info.holder
                val animator = when (holder) {
                    is AnimatableViewHolder -> holder.createChangeInAnimator(startTime, actualDuration, info)
                    else -> info.createAnimator(startTime, actualDuration)
                }
                runningAnimations.put(info.holder, animator)
                    ?.let { throw IllegalStateException("An animator for $info already exists") }
            }
            try {
                if (pendingInChanges.isEmpty()) startTime else startTime + actualDuration
            } finally {
                pendingInChanges.clear()
            }
        }

        // Change Out
        // ########################################################################
        val changeOutEndTime = run {
            val startTime = removeEndTime
            val actualDuration = changeDuration
            pendingOutChanges.values.forEach { info ->
                val holder = info.holder
                val animator = when (holder) {
                    is AnimatableViewHolder -> holder.createChangeOutAnimator(startTime, actualDuration, info)
                    else -> info.createAnimator(startTime, actualDuration)
                }
                runningAnimations.put(info.holder, animator)
                    ?.let { throw IllegalStateException("An animator for $info already exists") }
            }
            try {
                if (pendingOutChanges.isEmpty()) startTime else startTime + actualDuration
            } finally {
                pendingOutChanges.clear()
            }
        }

        // Change Reuse
        // ########################################################################
        val changeReuseEndTime = run {
            // A reused holder shares the change window, so its animation lines up with the other
            // changes of the same run.
            val startTime = removeEndTime
            val actualDuration = changeDuration
            pendingReuseChanges.values.forEach { info ->
                val holder = info.holder
                val animator = when (holder) {
                    is AnimatableViewHolder -> holder.createChangeReuseAnimator(startTime, actualDuration, info)
                    else -> info.createAnimator(startTime, actualDuration)
                }
                runningAnimations.put(info.holder, animator)
                    ?.let { throw IllegalStateException("An animator for $info already exists") }
            }
            try {
                if (pendingReuseChanges.isEmpty()) startTime else startTime + actualDuration
            } finally {
                pendingReuseChanges.clear()
            }
        }

        // Add
        // ########################################################################
        run {
            // Additions wait for the longest of the four middle groups. With removeDuration 120,
            // moveDuration 250 and changeDuration 300 and every group filled, moves end at 370 and
            // changes at 420, so additions start at 420. If removals, moves and changes are all
            // empty, every end time is 0 and additions start at once.
            val startTime = Math.max(moveEndTime, Math.max(changeInEndTime, Math.max(changeOutEndTime, changeReuseEndTime)))
            val actualDuration = addDuration
            pendingAdditions.values.forEach { info ->
                val holder = info.holder
                val animator = when (holder) {
                    is AnimatableViewHolder -> holder.createAdditionAnimator(startTime, actualDuration, info)
                    else -> info.createAnimator(startTime, actualDuration)
                }
                runningAnimations.put(info.holder, animator)
                    ?.let { throw IllegalStateException("An animator for $info already exists") }
            }
            // No later group needs an end time from additions, so the queue is simply cleared.
            pendingAdditions.clear()
        }

        // Start
        // ########################################################################
        for (i in 0 until runningAnimations.size) {
            val viewHolder = runningAnimations.keyAt(i)
            val animator = runningAnimations.valueAt(i)
            // An animator of an earlier run is already started and has its listener.
            if (animator.isStarted) continue
            // The listener captures this holder, so the start and finish dispatches still name it
            // after its map entry is gone.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    dispatchAnimationStarted(viewHolder)
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Each animator reports one finish when it ends, also when it was already
                    // taken out of the map (by endAnimation, endAnimations or
                    // prepareForAnimation). Only the animator still mapped to this holder is
                    // removed, so a replaced one leaves its successor in the map.
                    runningAnimations.remove(viewHolder, animation)
                    // The holder's finish is dispatched once for each animator that ends,
                    // including one that was ended early from outside this loop.
                    dispatchAnimationFinished(viewHolder)
                    // isRunning also counts the pending queues, so the all-finished event fires
                    // only on the end that leaves nothing queued and nothing running.
                    if (!isRunning) dispatchAnimationsFinished()
                }
            })
            animator.start()
        }
    }

    /**
     * Builds the animators for one queue, stores them in runningAnimations and returns the group's
     * end time. creator is used for AnimatableViewHolder instances and the info's own
     * createAnimator for other holders. A second animator for the same holder throws, and the
     * queue is cleared after the end time is read. Example: startDelay 120 and duration 250 return
     * 370 for a filled queue and 120 for an empty one.
     */
    protected inline fun <T : AnimationInfo> addAnimators(
        startDelay: Long,
        duration: Long,
        animationInfos: MutableMap<ViewHolder, T>,
        creator: (AnimatableViewHolder, Long, Long, T) -> Animator
    ): Long {
        animationInfos.values.forEach { info ->
            val holder = info.holder
            val animator = when (holder) {
                is AnimatableViewHolder -> creator.invoke(holder, startDelay, duration, info)
                else -> info.createAnimator(startDelay, duration)
            }
            runningAnimations.put(holder, animator)
                ?.let { throw IllegalStateException("An animator for $info already exists") }
        }
        try {
            return if (animationInfos.isEmpty()) startDelay else startDelay + duration
        } finally {
            animationInfos.clear()
        }
    }

    /**
     * Ends one holder's animation. The membership check runs over all six queues, and a holder
     * that is neither queued nor in runningAnimations leaves everything unchanged.
     */
    override fun endAnimation(item: ViewHolder) {
        // A holder still queued is started with the rest of the queue, so it is ended below like
        // a running one.
        if (listOf(pendingRemovals, pendingAdditions, pendingMoves, pendingOutChanges, pendingInChanges, pendingReuseChanges).any { item in it }) {
            runPendingAnimations()
        }
        // The animator is removed from the map before it is ended. Its end listener then reports
        // the finish.
        runningAnimations.remove(item)?.endIfStarted()
    }

    override fun endAnimations() {
        // Queued infos are first turned into started animators, so none is left in a pending map
        // once this method returns.
        runPendingAnimations()
        // Each animator is taken from the front of the map before endIfStarted is called on it.
        // Its end listener's keyed remove then finds no entry, so only this loop shrinks the map.
        // When the last animator ends with the map already empty, isRunning is false and the
        // all-finished dispatch follows.
        while (runningAnimations.isNotEmpty()) {
            runningAnimations.removeAt(0)?.endIfStarted()
        }
    }

    override fun isRunning(): Boolean {
        // Counting queued infos as running lets runPendingAnimations proceed and holds back
        // dispatchAnimationsFinished until every queue and the running map are empty.
        return pendingRemovals.isNotEmpty() ||
            pendingAdditions.isNotEmpty() ||
            pendingMoves.isNotEmpty() ||
            pendingOutChanges.isNotEmpty() ||
            pendingInChanges.isNotEmpty() ||
            pendingReuseChanges.isNotEmpty() ||
            runningAnimations.isNotEmpty()
    }

    // View holder
    // ############################################################################
    override fun canReuseUpdatedViewHolder(viewHolder: ViewHolder, payloads: List<Any>): Boolean {
        // An AnimatableViewHolder decides from the payloads whether it can be rebound in place.
        // Other holders are reused only with non-empty payloads, so a change without payloads
        // yields a separate old and new holder and takes the change-in/change-out path of
        // animateChange.
        return (viewHolder as? AnimatableViewHolder)?.canReuseUpdatedViewHolder(payloads) ?: payloads.isNotEmpty()
    }

    override fun recordPreLayoutInformation(
        state: RecyclerView.State,
        viewHolder: ViewHolder,
        changeFlags: Int,
        payloads: List<Any>
    ): ItemHolderInfo {
        // The base implementation fills a holder info obtained from obtainHolderInfo, which
        // returns this class's ItemHolderInfo, so the cast holds.
        return (super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads) as ItemHolderInfo).apply {
            // The payloads are wrapped in a read-only view, so readers of AnimationInfo.payloads
            // cannot change them through it.
            this.payloads = Collections.unmodifiableList(payloads)
            // The flags are kept so animateDisappearance can test FLAG_REMOVED. The holder's hook
            // runs after both fields are set, so it can read them.
            this.changeFlags = changeFlags
            (viewHolder as? AnimatableViewHolder)?.recordPreLayoutInformation(this, state)
        }
    }

    override fun recordPostLayoutInformation(state: RecyclerView.State, viewHolder: ViewHolder): ItemHolderInfo {
        // Post-layout infos get no payloads or change flags here, only whatever the holder's hook
        // adds. AnimationInfo.payloads reads them only when an info has no pre-layout info.
        return (super.recordPostLayoutInformation(state, viewHolder) as ItemHolderInfo).apply {
            (viewHolder as? AnimatableViewHolder)?.recordPostLayoutInformation(this)
        }
    }

    // Add info to run loop
    // ############################################################################
    protected inline fun <T : AnimationInfo> prepareForAnimation(
        animationInfo: T,
        pendingAnimations: MutableMap<ViewHolder, T>,
        animationPreparer: (AnimatableViewHolder, T) -> Boolean
    ): Boolean {
        // Any animator still running for this holder is ended first, so the new preparation starts
        // from a settled view and runPendingAnimations never sees an old entry for this holder. It
        // is removed before it is ended, and its end listener reports the old animation's finish.
        runningAnimations.remove(animationInfo.holder)?.endIfStarted()
        // AnimatableViewHolder instances go through the preparer lambda and other holders through
        // the info's own prepareForAnimation. Both set the view's starting state and report
        // whether there is anything to animate.
        val prepareForAnimation = when (animationInfo.holder) {
            is AnimatableViewHolder -> animationPreparer.invoke(animationInfo.holder, animationInfo)
            else -> animationInfo.prepareForAnimation()
        }
        // On true the info is queued, replacing any earlier info of the same holder in this map
        // because the map is keyed by holder. On false no animator will run, so the finish is
        // dispatched at once, since RecyclerView expects one finish for each holder passed to an
        // animate* call.
        if (prepareForAnimation) {
            pendingAnimations.put(animationInfo.holder, animationInfo)
        } else {
            dispatchAnimationFinished(animationInfo.holder)
        }
        // The animate* callers return this value, which tells RecyclerView whether
        // runPendingAnimations should be called.
        return prepareForAnimation
    }

    /**
     * Chooses between removal and move. A removed item, or one without post-layout info, fades
     * out. An item that still has a post-layout position, such as one pushed out of the visible
     * range, is moved instead. A FLAG_REMOVED bit in changeFlags queues a RemoveInfo even when
     * postLayoutInfo is present.
     */
    override fun animateDisappearance(
        viewHolder: ViewHolder,
        preLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
        postLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo?
    ): Boolean {
        return if ((preLayoutInfo.changeFlags and RecyclerView.ItemAnimator.FLAG_REMOVED) != 0 || postLayoutInfo == null) {
            prepareForAnimation(
                animationInfo = createRemoveInfo(
                    viewHolder = viewHolder,
                    preLayoutInfo = preLayoutInfo as ItemHolderInfo,
                    postLayoutInfo = postLayoutInfo as ItemHolderInfo?
                ),
                pendingAnimations = pendingRemovals
            ) { holder, animationInfo ->
                holder.prepareForRemoval(animationInfo)
            }
        } else {
            // Lay out the view at its post-layout position before preparing the move.
            viewHolder.itemView.layout(postLayoutInfo.left,
                                       postLayoutInfo.top,
                                       postLayoutInfo.left + viewHolder.itemView.width,
                                       postLayoutInfo.top + viewHolder.itemView.height)
            // The view has just been laid out at its post-layout position, so the move info's new
            // coordinates match where the view actually is.
            prepareForMove(
                viewHolder = viewHolder,
                preLayoutInfo = preLayoutInfo,
                postLayoutInfo = postLayoutInfo
            )
        }
    }

    /**
     * Shared by disappearance, appearance and persistence. The casts rely on holder infos created
     * through obtainHolderInfo, and the MoveInfo goes through the common prepare-and-queue path
     * into pendingMoves.
     */
    protected fun prepareForMove(
        viewHolder: ViewHolder,
        preLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
        postLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo
    ): Boolean {
        return prepareForAnimation(
            animationInfo = createMoveInfo(
                viewHolder = viewHolder,
                preLayoutInfo = preLayoutInfo as ItemHolderInfo,
                postLayoutInfo = postLayoutInfo as ItemHolderInfo
            ),
            pendingAnimations = pendingMoves
        ) { holder, animationInfo ->
            holder.prepareForMove(animationInfo)
        }
    }

    /**
     * A subclass can return its own RemoveInfo subtype here to replace the default fade; the other
     * create*Info methods below work the same way for their cases.
     */
    protected open fun createRemoveInfo(
        viewHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo?
    ): RemoveInfo = RemoveInfo(
        holder = viewHolder,
        preLayoutInfo = preLayoutInfo,
        postLayoutInfo = postLayoutInfo
    )

    /**
     * A holder whose pre-layout left or top differs from its post-layout one is moved from its old
     * spot; a new item, or one at the same position, fades in. Example: pre-layout top 300 and
     * post-layout top 100 at the same left differ in top, so a MoveInfo is queued.
     */
    override fun animateAppearance(
        viewHolder: ViewHolder,
        preLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo?,
        postLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo
    ): Boolean {
        return if (preLayoutInfo != null && (preLayoutInfo.left != postLayoutInfo.left || preLayoutInfo.top != postLayoutInfo.top)) {
            prepareForMove(
                viewHolder = viewHolder,
                preLayoutInfo = preLayoutInfo,
                postLayoutInfo = postLayoutInfo
            )
        } else {
            prepareForAnimation(
                animationInfo = createAddInfo(
                    viewHolder = viewHolder,
                    postLayoutInfo = postLayoutInfo as ItemHolderInfo
                ),
                pendingAnimations = pendingAdditions
            ) { holder, animationInfo ->
                holder.prepareForAddition(animationInfo)
            }
        }
    }

    /**
     * AddInfo has no pre-layout info, so its payloads come from the post-layout info.
     */
    protected open fun createAddInfo(
        viewHolder: ViewHolder,
        postLayoutInfo: ItemHolderInfo
    ): AddInfo = AddInfo(
        holder = viewHolder,
        postLayoutInfo = postLayoutInfo
    )

    protected open fun createMoveInfo(
        viewHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo
    ): MoveInfo = MoveInfo(
        viewHolder = viewHolder,
        preLayoutInfo = preLayoutInfo,
        postLayoutInfo = postLayoutInfo
    )

    /**
     * An item that stays in the layout is treated as a move. MoveInfo returns false when neither
     * coordinate changed, so a still item gets no animator and its finish is dispatched at once.
     */
    override fun animatePersistence(
        viewHolder: ViewHolder,
        preLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
        postLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo
    ): Boolean {
        return prepareForMove(
            viewHolder = viewHolder,
            preLayoutInfo = preLayoutInfo,
            postLayoutInfo = postLayoutInfo
        )
    }

    override fun animateChange(
        oldHolder: ViewHolder,
        newHolder: ViewHolder,
        preLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
        postLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo
    ): Boolean {
        // RecyclerView passes the same holder when canReuseUpdatedViewHolder allowed a rebind, and
        // two different holders otherwise.
        return if (oldHolder === newHolder) {
            /*
             * The holder has remained the same but its contents have changed (via a
             * [RecyclerView.Adapter.notifyItemChanged] or [RecyclerView.Adapter.notifyItemRangeChanged]).
             */
            prepareForAnimation(
                animationInfo = createChangeReuseInfo(
                    holder = newHolder,
                    preLayoutInfo = preLayoutInfo as ItemHolderInfo,
                    postLayoutInfo = postLayoutInfo as ItemHolderInfo
                ),
                pendingAnimations = pendingReuseChanges
            ) { holder, animationInfo ->
                holder.prepareForChangeReuse(animationInfo)
            }
        } else {
            // Both change infos share these pre- and post-layout infos, which describe the item's
            // old and new layout.
            val preInfo: ItemHolderInfo = preLayoutInfo as ItemHolderInfo
            val postInfo: ItemHolderInfo = postLayoutInfo as ItemHolderInfo

            // The new holder's info reads that view's translation when it is built, before it is
            // prepared.
            val changeInInfo = createChangeInInfo(newHolder, preInfo, postInfo)
            val preparedIn = prepareForAnimation(
                animationInfo = changeInInfo,
                pendingAnimations = pendingInChanges
            ) { holder, animationInfo ->
                holder.prepareForChangeIn(animationInfo)
            }

            // The old holder's info captures its translation and alpha at construction, before
            // prepareForChangeOut can alter the view.
            val changeOutInfo = createChangeOutInfo(oldHolder, preInfo, postInfo)
            val preparedOut = prepareForAnimation(
                animationInfo = changeOutInfo,
                pendingAnimations = pendingOutChanges
            ) { holder, animationInfo ->
                holder.prepareForChangeOut(animationInfo)
            }

            // Both sides are always attempted. The result is true when at least one side queued an
            // animator; a side that prepared nothing has already had its finish dispatched.
            preparedIn || preparedOut
        }
    }

    protected open fun createChangeInInfo(
        newHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo,
    ): ChangeInInfo = ChangeInInfo(
        viewHolder = newHolder,
        preLayoutInfo = preLayoutInfo,
        postLayoutInfo = postLayoutInfo
    )

    protected open fun createChangeOutInfo(
        oldHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo,
    ): ChangeOutInfo = ChangeOutInfo(
        viewHolder = oldHolder,
        preLayoutInfo = preLayoutInfo,
        postLayoutInfo = postLayoutInfo
    )

    /**
     * A ChangeReuseInfo behaves as a MoveInfo unless overridden, so by default a rebind at an
     * unchanged position animates nothing.
     */
    protected open fun createChangeReuseInfo(
        holder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo,
    ): ChangeReuseInfo = ChangeReuseInfo(
        viewHolder = holder,
        preLayoutInfo = preLayoutInfo,
        postLayoutInfo = postLayoutInfo
    )


    /**
     * Every holder info this animator hands to RecyclerView is of this subclass, which the casts
     * in the record and animate methods depend on.
     */
    override fun obtainHolderInfo(): ItemHolderInfo = ItemHolderInfo()

    // Nested types
    // ############################################################################

    open class ItemHolderInfo : RecyclerView.ItemAnimator.ItemHolderInfo() {

        // Read-only payloads from the pre-layout pass. The list is empty by default and stays
        // empty on post-layout infos unless set within the module.
        var payloads: List<Any> = emptyList()
            internal set

        // Extra values for holder hooks. The map is created on the first set, so infos without
        // extras allocate none.
        private var values: MutableMap<String, Any?>? = null

        @Suppress("UNCHECKED_CAST")
        operator fun <T> get(key: String): T? {
            // An unset key, or an info that was never written to, gives null. The cast to T is
            // unchecked, so a value of the wrong type fails with a ClassCastException only where
            // the caller uses it.
            return values?.get(key) as T?
        }

        operator fun <T> set(key: String, value: T) {
            val map = this.values ?: ArrayMap<String, Any?>()
                .also { values = it }
            // A null value is stored as an entry, so get cannot tell it apart from a missing key.
            map.put(key, value)
        }
    }

    /**
     * Base of all infos. It holds the holder, both layout infos and a free value map, and defines
     * how the view is prepared and animated. Subclasses narrow the layout infos to non-null where
     * their case always has them.
     */
    abstract class AnimationInfo protected constructor(
        val holder: ViewHolder,
        open val preLayoutInfo: ItemHolderInfo?,
        open val postLayoutInfo: ItemHolderInfo?,
    ) {
        private var _values: MutableMap<String, Any?>? = null

        val values: MutableMap<String, Any?>
            get() {
                // The map is created on first access and then kept, so every later read sees the
                // same map.
                return _values ?: ArrayMap<String, Any?>()
                    .also { _values = it }
            }

        var animator: Animator? = null

        /**
         * runPendingAnimations passes the group's start time as startDelay and the matching
         * duration setting of this animator.
         */
        abstract fun createAnimator(startDelay: Long, duration: Long): Animator

        /**
         * Sets the view's starting state. Returning false means there is nothing to animate, so
         * the info is not queued.
         */
        abstract fun prepareForAnimation(): Boolean

        fun containsPayload(payload: Any): Boolean = payload in payloads

        val payloads: List<Any>
            get() {
                // Pre-layout payloads take precedence. An AddInfo, which has no pre-layout info,
                // falls back to its post-layout info, and with neither the list is empty.
                return preLayoutInfo?.payloads
                    ?: postLayoutInfo?.payloads
                    ?: emptyList()
            }
    }

    /**
     * Computes old and new bounds once, at construction, for removal, move and change infos.
     */
    abstract class BaseMoveInfo(
        viewHolder: ViewHolder,
        override val preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo?
    ) : AnimationInfo(viewHolder, preLayoutInfo, postLayoutInfo) {
        val oldLeft: Float
        val oldTop: Float
        val newLeft: Float
        val newTop: Float
        val oldWidth: Int
        val oldHeight: Int
        val newWidth: Int
        val newHeight: Int

        init {
            // The old position includes the view's current translation, so a view still offset by
            // an interrupted animation starts from where it is drawn. Example: pre-layout left 100
            // and translationX 20 give oldLeft 120.
            oldLeft = preLayoutInfo.left + viewHolder.itemView.translationX
            oldTop = preLayoutInfo.top + viewHolder.itemView.translationY
            // Without post-layout info, as for a removal, the view's current left and top serve as
            // the new position.
            newLeft = (postLayoutInfo?.left ?: viewHolder.itemView.left).toFloat()
            newTop = (postLayoutInfo?.top ?: viewHolder.itemView.top).toFloat()
            // Sizes come from each pass's bounds; for example, right 300 and left 100 give
            // oldWidth 200.
            oldWidth = preLayoutInfo.right - preLayoutInfo.left
            oldHeight = preLayoutInfo.bottom - preLayoutInfo.top
            newWidth = postLayoutInfo?.let { it.right - it.left } ?: viewHolder.itemView.width
            newHeight = postLayoutInfo?.let { it.bottom - it.top } ?: viewHolder.itemView.height
        }
    }

    /**
     * An information used to configure the removal animation.
     */
    open class RemoveInfo(
        holder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo?
    ) : BaseMoveInfo(
        viewHolder = holder,
        preLayoutInfo = preLayoutInfo,
        postLayoutInfo = postLayoutInfo
    ) {
        /**
         * Read when the info is built, before any fade, so the end of the animation can restore
         * it.
         */
        val alpha = holder.itemView.alpha

        override fun prepareForAnimation(): Boolean {
            return with(holder.itemView) {
                // The view is offset by the difference between the new and old position. When the
                // view sits untranslated at its pre-layout left and top, both offsets are 0 and it
                // fades where it stands.
                translationX = newLeft - oldLeft
                translationY = newTop - oldTop
                this.alpha = this.alpha
                // The result is always true, so every removal is queued.
                true
            }
        }

        override fun createAnimator(startDelay: Long, duration: Long): Animator {
            // A single target value makes the fade run from the view's current alpha to 0. At the
            // end the view gets back the alpha it had, so its holder shows again when reused.
            return holder.itemView.objectAnimatorAnimatingAlpha(0.0f).apply {
                setDuration(duration)
                this.startDelay = startDelay
                // doOnEnd registers its listener before runPendingAnimations adds its own, so the
                // alpha is restored before the holder's finish is dispatched.
                doOnEnd { holder.itemView.alpha = this@RemoveInfo.alpha }
            }
        }
    }

    /**
     * Information used to configure the addition animation.
     */
    open class AddInfo(
        holder: ViewHolder,
        override val postLayoutInfo: ItemHolderInfo
    ) : AnimationInfo(
        holder = holder,
        preLayoutInfo = null,
        postLayoutInfo = postLayoutInfo
    ) {
        override fun prepareForAnimation(): Boolean {
            return with(holder.itemView) {
                // The view starts fully transparent and the animator fades it to 1. The result is
                // always true, so every addition is queued.
                alpha = 0.0f
                true
            }
        }

        override fun createAnimator(startDelay: Long, duration: Long): Animator {
            return holder.itemView.objectAnimatorAnimatingAlpha(1.0f).apply {
                this.startDelay = startDelay
                setDuration(duration)
            }
        }
    }

    /**
     * An information used to configure the move animation.
     */
    open class MoveInfo(
        viewHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        override val postLayoutInfo: ItemHolderInfo
    ) : BaseMoveInfo(
        viewHolder = viewHolder,
        preLayoutInfo = preLayoutInfo,
        postLayoutInfo = postLayoutInfo
    ) {
        override fun prepareForAnimation(): Boolean {
            // Example: oldLeft 120 and newLeft 40 give changedX -80. translationX becomes 80, so
            // the view laid out at 40 is drawn at 120, its old spot, and the animator then brings
            // the translation back to 0.
            val changedX = newLeft - oldLeft
            val changedY = newTop - oldTop

            return with(holder.itemView) {
                // Nothing to animate when the position is unchanged.
                if (changedX == 0.0f && changedY == 0.0f) {
                    false
                } else {
                    // An unchanged axis keeps its current translation, but the animator still
                    // drives both axes to 0.
                    if (changedX != 0.0f) translationX = -changedX
                    if (changedY != 0.0f) translationY = -changedY
                    true
                }
            }
        }

        override fun createAnimator(startDelay: Long, duration: Long): Animator {
            // Both translations run in one set, whose duration and delay apply to its child
            // animators.
            return AnimatorSet().apply {
                playTogether(
                    holder.itemView.objectAnimatorAnimatingTranslationX(0.0f),
                    holder.itemView.objectAnimatorAnimatingTranslationY(0.0f)
                )
                this.startDelay = startDelay
                this.duration = duration
            }
        }
    }

    /**
     * Information used for animating a view holder which is reused for its changed item.
     */
    open class ChangeReuseInfo(
        viewHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo
    ) : MoveInfo(viewHolder, preLayoutInfo, postLayoutInfo)

    open class ChangeOutInfo(
        viewHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        override val postLayoutInfo: ItemHolderInfo
    ) : BaseMoveInfo(viewHolder, preLayoutInfo, postLayoutInfo) {
        /**
         * The old view's translation and alpha are captured when the info is built.
         */
        val oldTranslationX = viewHolder.itemView.translationX
        val oldTranslationY = viewHolder.itemView.translationY
        val oldAlpha = viewHolder.itemView.alpha

        override fun prepareForAnimation(): Boolean {
            return with(holder.itemView) {
                // The captured values are put back, so the old view starts from what it showed
                // when the info was built.
                translationX = oldTranslationX
                translationY = oldTranslationY
                alpha = oldAlpha
                true
            }
        }

        override fun createAnimator(startDelay: Long, duration: Long): Animator {
            return AnimatorSet().apply {
                // The old view fades to 0 while its translation returns to 0, over the same window
                // as the new view's change-in animation.
                playTogether(
                    holder.itemView.objectAnimatorAnimatingAlpha(0.0f),
                    holder.itemView.objectAnimatorAnimatingTranslationX(0.0f),
                    holder.itemView.objectAnimatorAnimatingTranslationY(0.0f)
                )
                this.duration = duration
                this.startDelay = startDelay
            }
        }
    }

    /**
     * Information used for animating the new view holder of a change in which the old and the
     * new view holder differ.
     */
    open class ChangeInInfo(
        viewHolder: ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        override val postLayoutInfo: ItemHolderInfo
    ) : BaseMoveInfo(viewHolder, preLayoutInfo, postLayoutInfo) {
        /**
         * The new view's translation is captured when the info is built.
         */
        val oldTranslationX = viewHolder.itemView.translationX
        val oldTranslationY = viewHolder.itemView.translationY

        override fun prepareForAnimation(): Boolean {
            // toInt truncates toward zero, so the offset is in whole pixels: 12.7 gives 12 and
            // -12.7 gives -12. Example with no translation: pre-layout left 0 and post-layout left
            // 50 give 50, so translationX becomes -50 and the new view appears at the old spot.
            val changedXTotalInt = (newLeft - oldLeft - oldTranslationX).toInt()
            val changedYTotalInt = (newTop - oldTop - oldTranslationY).toInt()

            return with(holder.itemView) {
                translationX = -changedXTotalInt.toFloat()
                translationY = -changedYTotalInt.toFloat()
                // The view starts fully transparent and fades to 1 while sliding to its layout
                // position. The result is always true, so every change-in is queued.
                alpha = 0.0f
                true
            }
        }

        override fun createAnimator(startDelay: Long, duration: Long): Animator {
            return AnimatorSet().apply {
                playTogether(
                    holder.itemView.objectAnimatorAnimatingAlpha(1.0f),
                    holder.itemView.objectAnimatorAnimatingTranslationX(0.0f),
                    holder.itemView.objectAnimatorAnimatingTranslationY(0.0f)
                )
                this.duration = duration
                this.startDelay = startDelay
            }
        }
    }
    // ############################################################################
    companion object {
        /**
         * These are thin ObjectAnimator wrappers for view properties. Given a single value, the
         * animator runs from the property's current value to it, which the fades and slides above
         * rely on.
         */
        fun <V : View> V.objectAnimatorAnimating(property: Property<V, Float>, vararg values: Float): ObjectAnimator {
            return ObjectAnimator.ofFloat<V>(this, property, *values)
        }

        /**
         * This is the variant for Int properties, built with ObjectAnimator.ofInt.
         */
        fun <V : View> V.objectAnimatorAnimating(property: Property<V, Int>, vararg values: Int): ObjectAnimator {
            return ObjectAnimator.ofInt<V>(this, property, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingAlpha(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.ALPHA, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingTranslationX(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.TRANSLATION_X, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingTranslationY(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.TRANSLATION_Y, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingTranslationZ(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.TRANSLATION_Z, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingRotation(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.ROTATION, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingRotationX(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.ROTATION_X, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingRotationY(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.ROTATION_Y, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingScaleX(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.SCALE_X, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingScaleY(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.SCALE_Y, *values)
        }

        /**
         * X and Y animate the absolute position, left plus translation, while the translation
         * helpers animate only the offset.
         */
        fun <V : View> V.objectAnimatorAnimatingX(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.X, *values)
        }

        fun <V : View> V.objectAnimatorAnimatingY(vararg values: Float): ObjectAnimator {
            return objectAnimatorAnimating(View.Y, *values)
        }
    }
}
