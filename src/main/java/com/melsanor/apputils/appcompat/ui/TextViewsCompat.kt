/*
 * Extension properties and functions for reading, replacing and tinting a TextView's four compound
 * drawables, plus thin wrappers over TextViewCompat's text-appearance and auto-size calls.
 * Single-slot setters read the current four-element drawable array, substitute one slot and write
 * all four back, so the other three slots keep their drawables. Resource-id variants turn 0 into
 * null, which clears a slot, and load any other id through ContextCompat. Absolute (left/right)
 * and relative (start/end) arrays are kept apart: absolute setters use compoundDrawables, relative
 * ones use compoundDrawablesRelative.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.melsanor.apputils.common.ui.sp2pxSize

@PublishedApi
internal const val LEFT_START: Int = 0

@PublishedApi
internal const val TOP: Int = 1

@PublishedApi
internal const val RIGHT_END: Int = 2

@PublishedApi
internal const val BOTTOM: Int = 3

/****************************************
 * TextView
 ****************************************/

public inline var TextView.compoundDrawableLeft: Drawable?
    get() = compoundDrawables[LEFT_START]
    set(value) = this.compoundDrawables.let { setCompoundDrawablesWithIntrinsicBounds(value, it[TOP], it[RIGHT_END], it[BOTTOM]) }

/**
 * Not inline because it goes through the private compoundDrawablesRelativeArray, which a public
 * inline body cannot reference.
 */
public var TextView.compoundDrawableStart: Drawable?
    get() = compoundDrawablesRelativeArray[LEFT_START]
    set(value) = compoundDrawablesRelativeArray.let {
        // Every slot is re-applied with intrinsic bounds, so the untouched top, end and bottom
        // drawables are also resized to their intrinsic size.
        setCompoundDrawablesRelativeWithIntrinsicBoundsCompat(value, it[TOP], it[RIGHT_END], it[BOTTOM])
    }

/**
 * Setting X when the current array is [L, T, R, B] calls
 * setCompoundDrawablesWithIntrinsicBounds(L, X, R, B).
 */
public inline var TextView.compoundDrawableTop: Drawable?
    get() = compoundDrawables[TOP]
    set(value) = this.compoundDrawables.let { setCompoundDrawablesWithIntrinsicBounds(it[LEFT_START], value, it[RIGHT_END], it[BOTTOM]) }

public inline var TextView.compoundDrawableRight: Drawable?
    get() = compoundDrawables[RIGHT_END]
    set(value) = this.compoundDrawables.let { setCompoundDrawablesWithIntrinsicBounds(it[LEFT_START], it[TOP], value, it[BOTTOM]) }

public var TextView.compoundDrawableEnd: Drawable?
    get() = compoundDrawablesRelativeArray[RIGHT_END]
    set(value) = compoundDrawablesRelativeArray.let {
        // Writes through the relative setter, so the start drawable is kept and not replaced by
        // the absolute left one.
        setCompoundDrawablesRelativeWithIntrinsicBoundsCompat(it[LEFT_START], it[TOP], value, it[BOTTOM])
    }

public inline var TextView.compoundDrawableBottom: Drawable?
    get() = compoundDrawables[BOTTOM]
    set(value) = this.compoundDrawables.let { setCompoundDrawablesWithIntrinsicBounds(it[LEFT_START], it[TOP], it[RIGHT_END], value) }

/**
 * Unlike compoundDrawablesCompat, the setter gives each drawable its intrinsic bounds.
 */
public var TextView.compoundDrawablesRelativeCompat: CompoundDrawablesRelative
    get() = CompoundDrawablesRelative(compoundDrawablesRelativeArray)
    set(value) = setCompoundDrawablesRelativeWithIntrinsicBounds(value.start, value.top, value.end, value.bottom)

/**
 * The setter calls setCompoundDrawables, which uses each drawable's current bounds instead of
 * resetting them to intrinsic size.
 */
public inline var TextView.compoundDrawablesCompat: CompoundDrawables
    get() = CompoundDrawables(this.compoundDrawables)
    set(value) = setCompoundDrawables(value.left, value.top, value.right, value.bottom)

public inline fun TextView.setCompoundDrawableLeft(@DrawableRes id: Int): Unit {
    // An id of 0 removes the left drawable; any other id is loaded through ContextCompat before
    // the single-slot setter above runs.
    this.compoundDrawableLeft = if (id == 0) null else ContextCompat.getDrawable(context, id)
}

public inline fun TextView.setCompoundDrawableStart(@DrawableRes id: Int): Unit {
    // Same 0-clears rule, applied to the layout-direction-aware start slot.
    this.compoundDrawableStart = if (id == 0) null else ContextCompat.getDrawable(context, id)
}

public inline fun TextView.setCompoundDrawableTop(@DrawableRes id: Int): Unit {
    this.compoundDrawableTop = if (id == 0) null else ContextCompat.getDrawable(context, id)
}

public inline fun TextView.setCompoundDrawableRight(@DrawableRes id: Int): Unit {
    this.compoundDrawableRight = if (id == 0) null else ContextCompat.getDrawable(context, id)
}

public inline fun TextView.setCompoundDrawableEnd(@DrawableRes id: Int): Unit {
    this.compoundDrawableEnd = if (id == 0) null else ContextCompat.getDrawable(context, id)
}

public inline fun TextView.setCompoundDrawableBottom(@DrawableRes id: Int): Unit {
    this.compoundDrawableBottom = if (id == 0) null else ContextCompat.getDrawable(context, id)
}

/**
 * Takes all four relative drawables from one holder and sizes each one intrinsically.
 */
public inline fun TextView.setCompoundDrawablesRelativeWithIntrinsicBoundsCompat(drawables: CompoundDrawablesRelative): Unit =
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables.start, drawables.top, drawables.end, drawables.bottom)

public inline fun TextView.setCompoundDrawablesWithIntrinsicBounds(drawables: CompoundDrawables): Unit =
    setCompoundDrawablesWithIntrinsicBounds(drawables.left, drawables.top, drawables.right, drawables.bottom)

/**
 * Public non-inline entry point that compoundDrawableStart and compoundDrawableEnd call from their
 * setters.
 */
public fun TextView.setCompoundDrawablesRelativeWithIntrinsicBoundsCompat(
    start: Drawable?,
    top: Drawable?,
    end: Drawable?,
    bottom: Drawable?
): Unit =
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

/**
 * Passes the ids straight to the platform overload, which treats 0 as "no drawable" in that slot.
 */
public inline fun TextView.setCompoundDrawablesRelativeWithIntrinsicBoundsCompat(
    @DrawableRes start: Int,
    @DrawableRes top: Int,
    @DrawableRes end: Int,
    @DrawableRes bottom: Int
): Unit =
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)

/**
 * Keeps each drawable's existing bounds instead of resetting them to intrinsic size.
 */
public inline fun TextView.setCompoundDrawablesRelativeCompat(
    start: Drawable?,
    top: Drawable?,
    end: Drawable?,
    bottom: Drawable?
): Unit =
    setCompoundDrawablesRelative(start, top, end, bottom)

/**
 * Resolves each id here, so 0 becomes a null (empty) slot, then applies all four with intrinsic
 * bounds.
 */
public inline fun TextView.setCompoundDrawablesRelativeCompat(
    @DrawableRes start: Int,
    @DrawableRes top: Int,
    @DrawableRes end: Int,
    @DrawableRes bottom: Int
): Unit =
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        if (start == 0) null else ContextCompat.getDrawable(context, start),
        if (top == 0) null else ContextCompat.getDrawable(context, top),
        if (end == 0) null else ContextCompat.getDrawable(context, end),
        if (bottom == 0) null else ContextCompat.getDrawable(context, bottom)
    )

/**
 * The getter returns the platform's relative array in start, top, end, bottom order; the setter
 * writes all four slots back with intrinsic bounds.
 */
private var TextView.compoundDrawablesRelativeArray: Array<Drawable?>
    get() = compoundDrawablesRelative
    set(value) = setCompoundDrawablesRelativeWithIntrinsicBounds(value[LEFT_START], value[TOP], value[RIGHT_END], value[BOTTOM])

/**
 * Reuses the text's ColorStateList, so the drawables change color with the same states as the
 * text, such as disabled or pressed.
 */
public inline fun TextView.tintCompoundDrawablesWithTextColor(): Unit =
    tintCompoundDrawables(this.textColors)

@JvmOverloads
public fun TextView.tintCompoundDrawables(tint: ColorStateList?, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN): Unit {
    compoundDrawableTintList = tint
    compoundDrawableTintMode = tintMode
}

/**
 * Delegates to TextViewCompat so that the text appearance is applied through one call on every
 * platform version.
 */
public inline fun TextView.setTextAppearanceCompat(resId: Int): Unit =
    TextViewCompat.setTextAppearance(this, resId)

public inline fun TextView.setAutoSizeTextTypeWithDefaultsCompat(autoSizeTextType: Int): Unit =
    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, autoSizeTextType)

public inline fun TextView.setAutoSizeTextTypeUniformWithConfigurationCompat(
    autoSizeMinTextSize: Int,
    autoSizeMaxTextSize: Int,
    autoSizeStepGranularity: Int,
    unit: Int
): Unit =
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, autoSizeMinTextSize, autoSizeMaxTextSize,
        autoSizeStepGranularity, unit)

/**
 * Defaults span 12sp to 112sp in steps of 1, converted by sp2pxSize; all three values are then
 * read as pixels because the unit is COMPLEX_UNIT_PX.
 */
public inline fun TextView.setAutoSizeTextTypeUniformWithConfigurationCompat(
    autoSizeMinTextSize: Int = resources.sp2pxSize(12f),
    autoSizeMaxTextSize: Int = resources.sp2pxSize(112f),
    autoSizeStepGranularity: Int = 1
): Unit =
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, autoSizeMinTextSize, autoSizeMaxTextSize,
        autoSizeStepGranularity, TypedValue.COMPLEX_UNIT_PX)

/**
 * Unlike the configuration overload above, preset sizes default to being read in sp.
 */
public inline fun TextView.setAutoSizeTextTypeUniformWithPresetSizesCompat(
    presetSizes: IntArray,
    unit: Int = TypedValue.COMPLEX_UNIT_SP
): Unit =
    TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(this, presetSizes, unit)

/**
 * The getters below read back the auto-size settings through TextViewCompat rather than from the
 * TextView itself.
 */
public inline val TextView.autoSizeTextTypeCompat: Int
    get() = TextViewCompat.getAutoSizeTextType(this)

public inline val TextView.autoSizeStepGranularityCompat: Int
    get() = TextViewCompat.getAutoSizeStepGranularity(this)

public inline val TextView.autoSizeMinTextSizeCompat: Int
    get() = TextViewCompat.getAutoSizeMinTextSize(this)

public inline val TextView.autoSizeMaxTextSizeCompat: Int
    get() = TextViewCompat.getAutoSizeMaxTextSize(this)

/**
 * Returns the array of sizes that auto-sizing may choose from.
 */
public inline val TextView.autoSizeTextAvailableSizesCompat: IntArray
    get() = TextViewCompat.getAutoSizeTextAvailableSizes(this)
