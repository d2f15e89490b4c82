/*
 * A button that holds one of three states and draws a state-dependent drawable at a position
 * chosen from its gravity. The constructor loads that drawable from styled attributes, makes it
 * the minimum size, and registers it with `drawableHelper`. Drawable-state, hotspot and visibility
 * callbacks are each passed on to the helper after `super`. Setting `state` refreshes the drawable
 * state, which goes through `onCreateDrawableState` to add the matching state attribute. `state`
 * is saved and restored through `SavedState`, which stores the enum's name in the parcel.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.SoundEffectConstants
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import com.melsanor.apputils.appcompat.R

/**
 * A checkbox that supports three states: checked, unchecked and partially checked.
 */
class TriStateCheckBox : AppCompatButton {

    constructor(context: Context) : this(context, null)

    /**
     * Falls back to the theme's tri-state checkbox style attribute, and the three-argument
     * constructor then adds the library's default style.
     */
    constructor(
            context: Context,
            attrs: AttributeSet?
    ) : this(context, attrs, R.attr.bonTriStateCheckboxStyle)

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        // Load the drawable
        val buttonDrawable = context
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.TriStateCheckBox,
                        defStyleAttr,
                        R.style.Widget_AppUtils_CheckBox_TriState)
                .let { array ->
                    val resource = array.getResourceId(R.styleable.TriStateCheckBox_android_button, 0)
                    // Throws if the `android:button` resource gives no drawable.
                    val drawable = requireNotNull(AppCompatResources.getDrawable(context, resource))
                    // The typed array is recycled as soon as the resource id is read, before the
                    // drawable is used further.
                    array.recycle()
                    drawable
                }

        this.buttonDrawable = buttonDrawable

        // Keeps the view at least as large as the drawable's intrinsic size so the box is never
        // clipped.
        setMinHeight(buttonDrawable.intrinsicHeight)
        setMinWidth(buttonDrawable.intrinsicWidth)
        // This body runs after the property initializers, so `drawableHelper` is already set here
        // even though it is declared further down.
        drawableHelper.registerDrawable(buttonDrawable, false)

        isClickable = true
    }

    /**
     * An object used to track state changes so that a drawable state callback can be implemented
     * which forwards all methods calls to our [buttonDrawable]. This allows the [buttonDrawable]
     * to participate in state-change events and draw its state-dependent image.
     */
    private val drawableHelper = DrawableContainerHelper(this)

    private val buttonDrawable: Drawable

    private var isBroadcasting: Boolean = false

    var onStateChangeListener: OnStateChangedListener? = null

    /**
     * Assigning the current value does nothing. The `isBroadcasting` flag stops nested calls: if
     * the listener sets `state` again, the field and drawable still update, but the listener is
     * not called a second time.
     */
    var state: State = State.UNCHECKED
        set(value) {
            if (field == value) return
            field = value
            refreshDrawableState()
            if (isBroadcasting) return
            isBroadcasting = true
            onStateChangeListener?.onStateChanged(this, value)
            isBroadcasting = false
        }

    /**
     * The state is toggled before `super.performClick()`, so click listeners already see the new
     * state.
     */
    override fun performClick(): Boolean {
        toggle()
        // This code is copied from [android.widget.CompoundButton]
        val handled = super.performClick()
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        return handled
    }

    //region Drawable State

    fun toggle() {
        // Traced through `nextState`: UNCHECKED becomes CHECKED, PARTIAL becomes CHECKED, and
        // CHECKED becomes UNCHECKED. A click never leads to PARTIAL, which can only be set through
        // `state`.
        state = state.nextState
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved because at most one single-element array is merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        // The state is still null while the superclass constructor runs.
        when (state as State?) {
            State.PARTIAL -> mergeDrawableStates(drawableState, STATE_PARTIAL)
            State.CHECKED -> mergeDrawableStates(drawableState, STATE_CHECKED)
            State.UNCHECKED, null -> Unit
        }

        return drawableState
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Accepts invalidation requests from the button drawable as well as the superclass's own
        // drawables.
        return super.verifyDrawable(who) || drawableHelper.verifyDrawable(who)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        drawableHelper.drawableStateChanged()
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        drawableHelper.jumpDrawablesToCurrentState()
    }

    override fun drawableHotspotChanged(
            x: Float,
            y: Float
    ) {
        super.drawableHotspotChanged(x, y)
        drawableHelper.drawableHotspotChanged(x, y)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        drawableHelper.setVisible(isVisible, false)
    }

    //endregion

    //region Draw

    override fun onDraw(canvas: Canvas) {

        // The horizontal gravity is resolved against the layout direction, so START and END become
        // LEFT or RIGHT before the checks below.
        val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
        val horizontalGravity = (
                Gravity.getAbsoluteGravity(
                        gravity and Gravity.HORIZONTAL_GRAVITY_MASK,
                        ViewCompat.getLayoutDirection(this)))

        val buttonDrawable = this.buttonDrawable
        val buttonHeight = buttonDrawable.intrinsicHeight
        val buttonWidth = buttonDrawable.intrinsicWidth

        // Example: a view height of 48 and a drawable height of 32 with CENTER_VERTICAL gives a
        // top of 8 and a bottom of 40. Any other vertical gravity places the drawable at the top.
        val buttonTop = when (verticalGravity) {
            Gravity.CENTER_VERTICAL -> (height - buttonHeight) / 2
            Gravity.BOTTOM -> height - buttonHeight
            else -> 0
        }
        val buttonBottom = buttonTop + buttonHeight

        val buttonLeft = when (horizontalGravity) {
            // Only an exact CENTER_HORIZONTAL or RIGHT changes the left edge. Every other value
            // places the drawable at the left.
            Gravity.CENTER_HORIZONTAL -> (width - buttonWidth) / 2
            Gravity.RIGHT -> width - buttonWidth
            else -> 0
        }
        val buttonRight = buttonLeft + buttonWidth

        buttonDrawable.setBounds(buttonLeft, buttonTop, buttonRight, buttonBottom)
        // The background is given the same rectangle as the drawable for its hotspot bounds.
        background?.setHotspotBoundsCompat(buttonLeft, buttonTop, buttonRight, buttonBottom)

        // Draws the parent onto the canvas
        super.onDraw(canvas)

        val scrollX = scrollX.toFloat()
        val scrollY = scrollY.toFloat()

        // The canvas is translated back by the scroll offset so the drawable keeps its place in
        // the view while the text scrolls.
        if (scrollX == 0f && scrollY == 0f) {
            buttonDrawable.draw(canvas)
        } else {
            val count = canvas.save()
            canvas.translate(scrollX, scrollY)
            try {
                buttonDrawable.draw(canvas)
            } finally {
                // The canvas is restored even if drawing throws.
                canvas.restoreToCount(count)
            }
        }
    }

    //endregion

    //region Instance State

    override fun onSaveInstanceState(): Parcelable {
        // Fails with an exception if the superclass returns no state.
        return SavedState(super.onSaveInstanceState()!!, state)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // A Parcelable of any other type throws ClassCastException here.
        state as SavedState
        super.onRestoreInstanceState(state.superState)
        // This goes through the setter, so the listener is called if the restored value differs
        // from the current one.
        this.state = state.state
        requestLayout()
    }

    class SavedState : BaseSavedState {

        val state: State

        constructor(superState: Parcelable, state: State) : super(superState) {
            this.state = state
        }

        constructor(parcel: Parcel) : super(parcel) {
            // The state is read back by enum name, and an unknown or missing name throws.
            this.state = State.valueOf(parcel.readString()!!)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(state.name)
        }

        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("TriStateCheckBox.SavedState{")
                    .append(Integer.toHexString(System.identityHashCode(this)))
                    .append("  state=")
                    .append(state)
                    .append("}")
            return sb.toString()
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {

                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    //endregion

    //region Inner Classes

    interface OnStateChangedListener {
        fun onStateChanged(
                button: TriStateCheckBox,
                state: State
        )
    }

    /**
     * Each constant defines its successor for `toggle`.
     */
    enum class State {

        UNCHECKED {
            override val nextState: State
                get() = CHECKED
        },
        PARTIAL {
            override val nextState: State
                get() = CHECKED
        },
        CHECKED {
            override val nextState: State
                get() = UNCHECKED
        };

        internal abstract val nextState: State
    }

    //endregion
}

/**
 * Each is merged into the drawable state for its matching `State`.
 */
private val STATE_PARTIAL = intArrayOf(R.attr.state_partially_checked)

private val STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
