package com.melsanor.apputils.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsanor.apputils.appcompat.ui.multiplyAlpha
import com.melsanor.apputils.common.ui.dp2pxSize

import kotlin.annotation.AnnotationRetention
import kotlin.math.roundToInt

/**
 * RecyclerView dividers with utility properties such as insets.
 *
 * In order to use a custom background or contents such as text or icons, use [setDrawOverViews]
 */
@Suppress("unused")
class DividerDecoration(private val context: Context, private val dividerDelegate: DividerDelegate) : RecyclerView.ItemDecoration() {
	@IntDef(DIVIDER_NONE, DIVIDER_TOP, DIVIDER_BOTTOM, DIVIDER_ALL, flag = true)
	@Retention(AnnotationRetention.SOURCE)
	annotation class DividerFlags

	/**
	 * Allows adapters to customize the visibility
	 */
	interface DividerDelegate {
		@DividerFlags
		fun getDividerFlags(vh: RecyclerView.ViewHolder): Int
	}

	private val paint = Paint()

	/** The starting inset (left for normal flow and right for RTL) of the divider. */
	var insetStart: Int = 0

	/** The ending inset (right for normal flow and left for RTL) of the divider. */
	var insetEnd: Int = 0

	@get:ColorInt
	@ColorInt
	var backgroundColor: Int = Color.WHITE
		set(value) {
			// Requires full alpha (0xFF). Because init assigns the themed color through this
			// setter, a translucent theme value throws at construction.
			require(Color.alpha(value) == 0xFF) { "Divider background color cannot be translucent" }
			field = value
		}

	/**
	 * Sets the color for this divider when it is drawn with [Canvas.drawRect]. If you have a
	 * custom divider implementation that isn't a plain colored line, set this to [Color.TRANSPARENT].
	 */
	var color: Int = Color.BLACK

	/** The thickness of the divider. */
	var dividerThickness: Int = 0

	/**
	 * Whether this divider is drawing over the views or not.
	 *
	 * @see ItemDecoration.onDraw
	 * @see ItemDecoration.onDrawOver
	 */
	private var drawOverViews = false


	fun drawsOverViews(): Boolean {
		return drawOverViews
	}

	fun setDrawOverViews(drawOverViews: Boolean) {
		this.drawOverViews = drawOverViews
	}

	/**
	 * unit is a TypedValue COMPLEX_UNIT_* constant. The result is rounded to whole pixels, e.g. 16
	 * dp at density 2.0 gives 32.
	 */
	fun setInsetStart(startInset: Float, unit: Int): DividerDecoration {
		insetStart = TypedValue.applyDimension(unit, startInset, context.resources.displayMetrics).roundToInt()
		return this
	}

	fun setInsetEnd(endInset: Float, unit: Int): DividerDecoration {
		insetEnd = TypedValue.applyDimension(unit, endInset, context.resources.displayMetrics).roundToInt()
		return this
	}

	fun setDividerThickness(dividerThickness: Float, unit: Int): DividerDecoration {
		this.dividerThickness = TypedValue.applyDimension(unit, dividerThickness, context.resources.displayMetrics).roundToInt()
		return this
	}

	/**
	 * Draws the dividers.
	 *
	 * @param c      the canvas to draw on
	 * @param parent the [RecyclerView] in which the dividers must be drawn.
	 */
	override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		if (!drawOverViews) {
			performDraw(c, parent)
		}
	}

	/**
	 * Draws the dividers over the views.
	 *
	 * @param c      the canvas to draw on
	 * @param parent the [RecyclerView] in which the dividers must be drawn.
	 */
	override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		if (drawOverViews) {
			performDraw(c, parent)
		}
	}

	private fun performDraw(c: Canvas, parent: RecyclerView) {
		val lm = parent.layoutManager
		// Only vertical LinearLayoutManager is supported. Anything else throws
		// IllegalArgumentException while drawing.
		require(lm is LinearLayoutManager)
		require(lm.orientation == LinearLayout.VERTICAL)

		val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
		for (i in 0 until parent.childCount) {
			val child = parent.getChildAt(i)
			if (child.visibility != View.VISIBLE) {
				continue
			}
			val vh = parent.getChildViewHolder(child) ?: continue
			@DividerFlags val dividerFlags = dividerDelegate.getDividerFlags(vh)
			if (dividerFlags == DIVIDER_NONE) {
				continue
			}
			// The top divider band ends at the child's top edge. Translation is included so
			// dividers follow animating items.
			val top = child.top + child.translationY - dividerThickness
			val left = child.left + child.translationX
			val right = child.right + child.translationX
			// RTL swaps which inset applies to each side. With left 0, right 100, start 16, end 8:
			// LTR spans 16..92, RTL spans 8..84.
			val dividerLeft = if (rtl) left + insetEnd else left + insetStart
			val dividerRight = if (rtl) right - insetStart else right - insetEnd
			val alpha = child.alpha

			if (dividerFlags and DIVIDER_TOP != 0) {
				// The background covers the full width, insets included, only when drawing under
				// views. Over views it would hide content.
				if (!drawsOverViews()) {
					// Scaled by the child's alpha so dividers fade together with the item.
					paint.color = backgroundColor.multiplyAlpha(alpha)
					c.drawRect(left, top, right, top + dividerThickness, paint)
				}

				paint.color = color.multiplyAlpha(alpha)
				c.drawRect(dividerLeft, top, dividerRight, top + dividerThickness, paint)
			}

			if (dividerFlags and DIVIDER_BOTTOM != 0) {
				// top + height equals the child's bottom edge. With top 100, height 50, thickness
				// 2: band at 98, bottom divider 150..152.
				val height = child.height + dividerThickness
				if (!drawsOverViews()) {
					paint.color = backgroundColor.multiplyAlpha(alpha)
					c.drawRect(left, top + height, right, top + height + dividerThickness, paint)
				}

				paint.color = color.multiplyAlpha(alpha)
				c.drawRect(dividerLeft, top + height, dividerRight, top + height + dividerThickness, paint)
			}
		}
	}

	/**
	 * Specifies how much space needs to be reserved below the list item.
	 *
	 *
	 * If this is drawing over views, no space is reserved. Otherwise, the [dividerThickness]
	 * is reserved below each item that has [DIVIDER_BOTTOM] set or is followed by an item
	 * that has [DIVIDER_TOP] set.
	 */
	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		// outRect may hold earlier values, so it is cleared before any early return.
		outRect.setEmpty()
		if (drawOverViews) {
			return
		}

		val vh = parent.getChildViewHolder(view) ?: return

		@DividerFlags val dividerFlags = dividerDelegate.getDividerFlags(vh)
		val adapterPosition = vh.adapterPosition
		val adapter = parent.adapter!!
		// The next item counts only if its holder is currently laid out. Otherwise it is treated
		// as DIVIDER_NONE.
		val nextDividerFlags = if (adapterPosition >= 0 && adapterPosition < adapter.itemCount - 1) {
			parent.findViewHolderForAdapterPosition(adapterPosition + 1)?.let { dividerDelegate.getDividerFlags(it) }
					?: DIVIDER_NONE
		} else {
			DIVIDER_NONE
		}
		if (dividerFlags and DIVIDER_BOTTOM != 0 || nextDividerFlags and DIVIDER_TOP != 0) {
			// Space is reserved only below items. A TOP divider is drawn in the gap left below the
			// previous item, so the first item's top divider gets no space.
			outRect.set(0, 0, 0, dividerThickness)
		}
	}

	companion object {
		const val DIVIDER_NONE = 0
		const val DIVIDER_TOP = 1
		/**
		 * Bit flags, combined with or and tested with and.
		 */
		const val DIVIDER_BOTTOM = 1 shl 1
		const val DIVIDER_ALL = DIVIDER_TOP or DIVIDER_BOTTOM

		@JvmField
		val DEFAULT_DELEGATE: DividerDelegate = object : DividerDelegate {
			@DividerFlags
			override fun getDividerFlags(vh: RecyclerView.ViewHolder) = DIVIDER_ALL
		}
	}

	/**
	 * Holders implementing Dividable choose their own flags. All others get defaultDividerFlags.
	 */
	class ViewHolderDividerDelegate @JvmOverloads constructor(private val defaultDividerFlags: Int = DIVIDER_NONE) : DividerDelegate {
		@DividerFlags
		override fun getDividerFlags(vh: RecyclerView.ViewHolder): Int {
			return if (vh is Dividable) {
				vh.getDividerFlags()
			} else {
				defaultDividerFlags
			}
		}
	}

	init {
		val attrs = R.styleable.DividerDecoration
		// Values come from the theme attribute, then the default style. The TypedArray must be
		// recycled after reading.
		context.obtainStyledAttributes(null, attrs, R.attr.bonDividerDecorationStyle, R.style.Widget_AppUtils_DividerDecoration).run {
			dividerThickness = getDimensionPixelSize(R.styleable.DividerDecoration_bonDividerThickness, context.resources.dp2pxSize(1f))
			backgroundColor = getColor(R.styleable.DividerDecoration_bonDividerBackgroundColor, Color.WHITE)
			color = getColor(R.styleable.DividerDecoration_bonDividerColor, Color.BLACK)
			recycle()
		}
	}
}
