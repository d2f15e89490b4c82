/*
 * Frame layout that exposes its isExpanded flag as a drawable state. Setting the flag rebuilds the
 * drawable state, so state-list drawables can react to expansion.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

@Suppress("MagicNumber")
open class ExpandableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), Expandable {

    /*region Expandable

    ---------------------------------------------------------------------------------------------*/

    override var isExpanded: Boolean = false
        set(value) {
            // Equal values return early, so repeated assignments never trigger a drawable-state
            // refresh.
            if (isExpanded != value) {
                field = value
                refreshDrawableState()
            }
        }

    /*endregion*/

    /*region View

    ---------------------------------------------------------------------------------------------*/

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that mergeDrawableStates has room for the expanded state.
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (isExpanded) {
            View.mergeDrawableStates(states, Expandable.EXPANDED_STATE_SET)
        }
        return states
    }

    /*endregion*/
}
