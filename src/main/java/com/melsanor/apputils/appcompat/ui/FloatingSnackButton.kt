/*
 * Expandable frame layout that inflates a text layout into itself and styles that text from its
 * attributes. It uses the first inflated child as its TextView, and the text accessors forward to
 * that view. Through AttachedBehavior, CoordinatorLayout gives it a FloatingSnackButtonBehavior,
 * which then drives its margins and expanded state.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.TextViewCompat
import com.melsanor.apputils.appcompat.R

class FloatingSnackButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.bonFloatingSnackButtonStyle
) : ExpandableFrameLayout(context, attrs, defStyleAttr), CoordinatorLayout.AttachedBehavior {

    /*region View

    ---------------------------------------------------------------------------------------------*/

    val textView: TextView

    init {
        // If the theme does not resolve defStyleAttr, Widget_AppUtils_FloatingSnackButton supplies
        // the default values.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.FloatingSnackButton, defStyleAttr,
            R.style.Widget_AppUtils_FloatingSnackButton
        )
        // The inflated view is attached to this layout. Its root must be a TextView because of the
        // cast below, and it gets FrameLayout params.
        View.inflate(context, a.getResourceId(
            R.styleable.FloatingSnackButton_textLayout,
            R.layout.bon_floating_snack_button_text
        ), this)
        val textView = getChildAt(0) as TextView

        val lp = textView.layoutParams as FrameLayout.LayoutParams
        // Gravity positions the text inside the frame and defaults to CENTER when it is not set.
        a.getInt(R.styleable.FloatingSnackButton_android_gravity, Gravity.CENTER).also {
            lp.gravity = it
        }

        // The text appearance is applied first so that an explicit textColor or textSize set below
        // overrides it.
        textView.apply {
            a.getResourceId(
                R.styleable.FloatingSnackButton_android_textAppearance,
                R.style.TextAppearance_AppCompat_Button
            ).also { TextViewCompat.setTextAppearance(this, it) }

            text = a.getText(R.styleable.FloatingSnackButton_android_text)

            a.getColorStateList(R.styleable.FloatingSnackButton_android_textColor)?.also {
                setTextColor(it)
            }

            // The fallback is the current size in pixels, which the text appearance already set,
            // so a missing attribute leaves that size unchanged.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                a.getDimension(R.styleable.FloatingSnackButton_android_textSize, getTextSize())
            )
        }

        // Only the library's default background drawable is swapped for a copy tinted with
        // colorAccent. Other backgrounds stay as they are, and the -1 fallback never matches.
        a.getResourceId(R.styleable.FloatingSnackButton_android_background, -1)
            .takeIf { it == R.drawable.bon_bg_floating_snack_button }
            ?.also { bgRes ->
                background = context.getAttrTintedDrawable(bgRes, R.attr.colorAccent)
            }
        a.recycle()
        // The local view is stored in the val only after the typed array is recycled.
        this.textView = textView
    }

    /**
     * Each call returns a new behavior made with the no-arg constructor. Its margin defaults are
     * filled in by init when layoutDependsOn first runs.
     */
    override fun getBehavior(): CoordinatorLayout.Behavior<*> =
        FloatingSnackButtonBehavior<FloatingSnackButton>()

    fun setText(@StringRes text: Int) {
        textView.setText(text)
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun getText(): CharSequence =
        textView.text

    /*endregion*/
}
