/*
 * Gives view holders default hooks for item animations, where each prepare and create default
 * hands its work to the ViewHolderItemAnimator info object passed in. The six cases (addition,
 * move, change reuse, change out, change in and removal) each have a prepare method returning a
 * Boolean and a create method returning an Animator. Implementers override only the cases that
 * need custom behaviour.
 */
package com.melsanor.apputils.recyclerview

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.apputils.recyclerview.ViewHolderItemAnimator.AddInfo
import com.melsanor.apputils.recyclerview.ViewHolderItemAnimator.ChangeInInfo
import com.melsanor.apputils.recyclerview.ViewHolderItemAnimator.ChangeOutInfo
import com.melsanor.apputils.recyclerview.ViewHolderItemAnimator.ChangeReuseInfo
import com.melsanor.apputils.recyclerview.ViewHolderItemAnimator.MoveInfo
import com.melsanor.apputils.recyclerview.ViewHolderItemAnimator.RemoveInfo

interface AnimatableViewHolder {

    /**
     * The default is true only when payloads is non-empty, so an empty list gives false. A list
     * holding only null, such as listOf(null), still counts as non-empty and gives true.
     */
    fun canReuseUpdatedViewHolder(payloads: List<Any?>): Boolean = payloads.isNotEmpty()

    /**
     * Fill in the pre-layout information associated with this ViewHolder.
     *
     *
     * Base class implementation does nothing.
     */
    fun recordPreLayoutInformation(
            preLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
            state: RecyclerView.State
    ) {
    }

    /**
     * Fill in the post-layout information associated with this ViewHolder.
     *
     *
     * Base class implementation does nothing.
     */
    fun recordPostLayoutInformation(postLayoutInfo: RecyclerView.ItemAnimator.ItemHolderInfo) {}

    /**
     * Each prepare default returns whatever the info object's prepareForAnimation gives back, so
     * an override decides this Boolean itself.
     */
    fun prepareForAddition(addInfo: AddInfo): Boolean = addInfo.prepareForAnimation()

    fun prepareForMove(moveInfo: MoveInfo): Boolean = moveInfo.prepareForAnimation()

    fun prepareForChangeReuse(changeInfo: ChangeReuseInfo): Boolean = changeInfo.prepareForAnimation()

    fun prepareForChangeOut(changeInfo: ChangeOutInfo): Boolean = changeInfo.prepareForAnimation()

    fun prepareForChangeIn(changeInfo: ChangeInInfo): Boolean = changeInfo.prepareForAnimation()

    fun prepareForRemoval(removeInfo: RemoveInfo): Boolean = removeInfo.prepareForAnimation()

    /**
     * startDelay and duration reach the info object unchanged, so any override must apply the
     * timing itself to keep it.
     */
    fun createRemovalAnimator(startDelay: Long, duration: Long, removeInfo: RemoveInfo): Animator = removeInfo.createAnimator(startDelay, duration)

    fun createChangeInAnimator(startDelay: Long, duration: Long, changeInfo: ChangeInInfo): Animator = changeInfo.createAnimator(startDelay, duration)

    fun createChangeReuseAnimator(startDelay: Long, duration: Long, changeInfo: ChangeReuseInfo): Animator = changeInfo.createAnimator(startDelay, duration)

    fun createChangeOutAnimator(startDelay: Long, duration: Long, changeInfo: ChangeOutInfo): Animator = changeInfo.createAnimator(startDelay, duration)

    fun createMoveAnimator(startDelay: Long, duration: Long, moveInfo: MoveInfo): Animator = moveInfo.createAnimator(startDelay, duration)

    fun createAdditionAnimator(startDelay: Long, duration: Long, addInfo: AddInfo): Animator = addInfo.createAnimator(startDelay, duration)

}
