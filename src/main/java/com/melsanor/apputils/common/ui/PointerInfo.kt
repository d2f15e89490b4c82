package com.melsanor.apputils.common.ui

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import android.view.MotionEvent
import com.melsanor.apputils.common.util.angle
import com.melsanor.apputils.common.util.distance
import com.melsanor.apputils.common.util.distanceX
import com.melsanor.apputils.common.util.distanceY
import com.melsanor.apputils.common.util.focalX
import com.melsanor.apputils.common.util.focalY
import timber.log.Timber

/**
 * Keeps track of pointer state, such as screen coordinates and how much it has moved since being placed on the
 * screen.
 */
class PointerInfo : PointF() {
	/** Pointer ID of the pointer. Only valid when read directly after an update. See [isActive] */
	var pointerId = INVALID_POINTER

	/** Initial coordinate for the pointer */
	val initial = PointF()

	/** Coordinate of the pointer in the previous update event */
	val previous = PointF()

	/**
	 * Totals run from [initial] to the current coordinate, so calling [subtractSlop] or
	 * [resetInitial] changes what they report.
	 */
	val totalDistanceMovedX: Float get() = initial.distanceX(this)
	val totalDistanceMovedY: Float get() = initial.distanceY(this)
	val totalDistanceMoved: Float get() = initial.distance(this)
	/**
	 * Deltas compare against [previous], which only ACTION_MOVE advances, so they read zero right
	 * after a down event.
	 */
	val deltaX: Float get() = previous.distanceX(this)
	val deltaY: Float get() = previous.distanceY(this)
	val delta: Float get() = previous.distance(this)

	/** True if state has been initialised by a [MotionEvent.ACTION_DOWN] or [MotionEvent.ACTION_POINTER_DOWN] */
	val isActive: Boolean get() = pointerId != INVALID_POINTER

	/**
	 * The read order must match [writeToParcel]: base coordinate, pointer id, [initial], then
	 * [previous].
	 */
	override fun readFromParcel(parcel: Parcel) {
		super.readFromParcel(parcel)
		pointerId = parcel.readInt()
		initial.set(parcel.readParcelable<PointF>(javaClass.classLoader)!!)
		previous.set(parcel.readParcelable<PointF>(javaClass.classLoader)!!)
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		super.writeToParcel(out, flags)
		out.writeInt(pointerId)
		out.writeParcelable(initial, flags)
		out.writeParcelable(previous, flags)
	}

	/**
	 * Resets the state. This is done as soon as the pointer is removed and not at a later point when an active
	 * check is performed.
	 */
	fun reset() {
		// Only the id is cleared. The coordinates keep their last values, so distances can still
		// be read after the pointer lifts.
		pointerId = INVALID_POINTER
	}

	/** Resets [initial] with the current coordinate */
	fun resetInitial() {
		initial.x = x
		initial.y = y
	}

	/**
	 * Offsets the initial coordinates using the slop parameter.
	 * This is used to be able to quickly move above the touch slop.
	 */
	fun subtractSlop(slop: Float) {
		// Splits the slop along the direction moved. For example, a movement of (30, 40) with slop
		// 10 gives a per-axis slop of (6, 8).
		subtractSlop(
			Math.abs(totalDistanceMovedX / totalDistanceMoved) * slop,
			Math.abs(totalDistanceMovedY / totalDistanceMoved) * slop
		)
	}

	/**
	 * Offsets the initial coordinates using the requested slop parameters (uses X and Y separately)
	 * This is used to be able to quickly move above the touch slop.
	 */
	fun subtractSlop(slopX: Float, slopY: Float) {
		// Each axis shifts [initial] by the movement clamped to ±slop, so a movement within the
		// slop is absorbed entirely.
		initial.x += totalDistanceMovedX.coerceIn(-slopX, slopX)
		initial.y += totalDistanceMovedY.coerceIn(-slopY, slopY)
	}

	/**
	 * Processes the supplied event and returns true if the handler should process it.
	 *
	 * @return false if the event is not intended for pointer this handler is tracking
	 */
	fun update(ev: MotionEvent) = when (ev.actionMasked) {
		MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
			// ACTION_DOWN always concerns the first pointer, so its index is 0.
			// ACTION_POINTER_DOWN names its pointer through actionIndex.
			val pointerIndex = if (ev.actionMasked == MotionEvent.ACTION_DOWN) 0 else ev.actionIndex
			val newId = ev.getPointerId(pointerIndex)
			// A repeated down for the tracked id re-initialises the state instead of being
			// ignored.
			if (pointerId != INVALID_POINTER && newId != pointerId) {
				// We're already tracking an id, disregard new pointers
				false
			} else {
				pointerId = newId
				set(ev.getX(pointerIndex), ev.getY(pointerIndex))
				// Both reference points start at the down position, so all totals and deltas begin
				// at zero.
				initial.set(this)
				previous.set(this)
				true
			}
		}

		MotionEvent.ACTION_POINTER_UP -> {
			if (!isActive) false
			else {
				val index = ev.findPointerIndex(pointerId)
				// If the tracked id is no longer in the event, tracking stops and the event is not
				// claimed.
				if (index == -1) {
					reset()
					Timber.e("Failed to find pointer with ID $pointerId")
					false
				} else {
					// The lifted pointer sits at actionIndex. Another finger lifting leaves
					// tracking untouched.
					if (ev.actionIndex != index) {
						// Only care about this finger being removed, disregard others.
						false
					} else {
						reset()
						true
					}
				}
			}
		}

		MotionEvent.ACTION_MOVE -> {
			if (!isActive) false
			else {
				val index = ev.findPointerIndex(pointerId)
				if (index == -1) {
					reset()
					Timber.e("Failed to find pointer with ID $pointerId")
					false
				} else {
					// [previous] must be captured before the coordinate changes, so that delta
					// spans exactly one move event.
					previous.set(this)
					set(ev.getX(index), ev.getY(index))
					true
				}
			}
		}

		MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
			// UP and CANCEL end every pointer. The event is claimed only if this pointer was being
			// tracked.
			val wasActive = isActive
			reset()
			wasActive
		}

		else -> false
	}

	fun initialDistanceX(other: PointerInfo) = initial.distanceX(other.initial)
	fun initialDistanceY(other: PointerInfo) = initial.distanceY(other.initial)
	fun initialDistance(other: PointerInfo) = initial.distance(other.initial)
	fun initialAngle(other: PointerInfo) = initial.angle(other.initial)
	fun initialFocalX(other: PointerInfo) = initial.focalX(other.initial)
	fun initialFocalY(other: PointerInfo) = initial.focalY(other.initial)

	fun previousDistanceX(other: PointerInfo) = previous.distanceX(other.previous)
	fun previousDistanceY(other: PointerInfo) = previous.distanceY(other.previous)
	fun previousDistance(other: PointerInfo) = previous.distance(other.previous)
	fun previousAngle(other: PointerInfo) = previous.angle(other.previous)
	fun previousFocalX(other: PointerInfo) = previous.focalX(other.previous)
	fun previousFocalY(other: PointerInfo) = previous.focalY(other.previous)

	companion object {
		private const val INVALID_POINTER = -1

		@JvmField
		val CREATOR = object : Parcelable.Creator<PointerInfo> {
			// Goes through [readFromParcel] so there is a single read path.
			override fun createFromParcel(source: Parcel): PointerInfo = PointerInfo().also { it.readFromParcel(source) }
			override fun newArray(size: Int): Array<PointerInfo?> = arrayOfNulls(size)
		}
	}
}
