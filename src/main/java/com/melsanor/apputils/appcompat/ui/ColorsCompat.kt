/*
 * Extension functions on ARGB color ints that scale alpha or change one HSV component. Each HSV
 * function saves the alpha first, converts into a shared scratch array, edits one slot, and
 * converts back. Color.HSVToColor returns an opaque color, so the saved alpha is then put back.
 */
@file:JvmName("ColorsCompat")

package com.melsanor.apputils.appcompat.ui

import android.graphics.Color
import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.melsanor.apputils.common.util.threadLocal
import kotlin.math.roundToInt

/**
 * Scratch array for the hue, saturation and value components, reused instead of allocated per
 * call; colorToHSV overwrites all three slots before any read.
 */
private val tempHSV by threadLocal { FloatArray(3) }

@CheckResult
public fun @receiver:ColorInt Int.multiplyAlpha(multiplier: Float): Int {
  // Example: alpha 200 with multiplier 0.5 gives 100. ColorUtils.setAlphaComponent throws when the
  // result falls outside 0..255, for example 200 × 1.5 = 300.
  return ColorUtils.setAlphaComponent(this, (Color.alpha(this) * multiplier).roundToInt())
}

@CheckResult
private inline fun @receiver:ColorInt Int.mapHsv(mapper: (FloatArray) -> Unit): Int {
  val alpha = Color.alpha(this)
  val hsv = tempHSV
  Color.colorToHSV(this, hsv)
  mapper(hsv)
  return ColorUtils.setAlphaComponent(Color.HSVToColor(hsv), alpha)
}

/**
 * In range [0, ..[. 0 = black, 1 = same as original.
 */
@CheckResult
public fun @receiver:ColorInt Int.multiplyLuminosity(multiplier: Float): Int {
  val alpha = Color.alpha(this)
  val hsv = tempHSV
  Color.colorToHSV(this, hsv)
  // Slot 2 is value (brightness).
  hsv[2] *= multiplier
  return ColorUtils.setAlphaComponent(Color.HSVToColor(hsv), alpha)
}

/**
 * In range [0, ..[. 0 = grayscale, 1 = same as original.
 */
@CheckResult
public fun @receiver:ColorInt Int.multiplySaturation(multiplier: Float): Int {
  val alpha = Color.alpha(this)
  val hsv = tempHSV
  Color.colorToHSV(this, hsv)
  // Slot 1 is saturation.
  hsv[1] *= multiplier
  return ColorUtils.setAlphaComponent(Color.HSVToColor(hsv), alpha)
}

/**
 * In range [-180, 180].
 */
@CheckResult
public fun @receiver:ColorInt Int.shiftHue(shift: Float): Int {
  val alpha = Color.alpha(this)
  val hsv = tempHSV
  Color.colorToHSV(this, hsv)
  // Kotlin % keeps the dividend's sign, so negatives are wrapped. Examples: 350 + 20 = 370 → 10;
  // 10 − 30 = −20 → 340.
  hsv[0] = (hsv[0] + shift) % 360
  if (hsv[0] < 0) hsv[0] += 360
  return ColorUtils.setAlphaComponent(Color.HSVToColor(hsv), alpha)
}
