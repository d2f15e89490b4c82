/*
 * Context extensions for color, drawable, permission and theme-attribute lookups, delegating to
 * ContextCompat and AppCompatResources. The theme readers all resolve the attribute through
 * resolveAttribute with references followed. They then use the value stored inline in the
 * TypedValue when the type or a zero resourceId shows it is a literal. Otherwise they load the
 * referenced resource by resourceId. hasPermission turns any RuntimeException from the permission
 * check into a logged false.
 */
@file:JvmName("ContextsCompat")

package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import timber.log.Timber

@ColorInt
public fun Context.getColorCompat(@ColorRes id: Int): Int {
  return ContextCompat.getColor(this, id)
}

public fun Context.getColorStateListCompat(@ColorRes id: Int): ColorStateList? {
  return ContextCompat.getColorStateList(this, id)
}

public fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? {
  return ContextCompat.getDrawable(this, id)
}

/**
 * Use with care. If [id] does not reference an [AppCompatDrawableManager]-compatible
 * Drawable, [id] will be treated as a regular Drawable.
 */
public fun Context.getAppCompatDrawable(@AnyRes id: Int): Drawable? {
  return AppCompatResources.getDrawable(this, id)
}

public fun Context.getAppCompatColorStateList(@ColorRes id: Int): ColorStateList {
  return AppCompatResources.getColorStateList(this, id)
}

@CheckResult
public fun Context.checkSelfPermissionCompat(permission: String): Int {
  return ContextCompat.checkSelfPermission(this, permission)
}

@CheckResult
public fun Context.getThemeColor(@AttrRes attrId: Int): Int {
  val typedValue = resolveAttribute(attrId)
  // A resourceId of 0 means the theme holds a literal such as #FF0000, whose ARGB value is in
  // data.
  return if (typedValue.resourceId == 0) {
    // Attribute is raw color value instead of a resource id
    typedValue.data
  } else {
    ContextCompat.getColor(this, typedValue.resourceId)
  }
}

@CheckResult
public fun Context.getThemeDimension(@AttrRes attrId: Int): Float {
  val typedValue = resolveAttribute(attrId)
  // An inline dimension such as 16dp is converted with display metrics: 16dp at density 2 gives
  // 32f.
  return if (typedValue.type == TypedValue.TYPE_DIMENSION) {
    // Attribute is raw dimension value instead of a resource id
    TypedValue.complexToDimension(typedValue.data, resources.displayMetrics)
  } else {
    resources.getDimension(typedValue.resourceId)
  }
}

@CheckResult
public fun Context.getThemeDimensionPixelSize(@AttrRes attrId: Int): Int {
  val typedValue = resolveAttribute(attrId)
  // Pixel size rounds and turns any nonzero size under one pixel into 1. Example: 1.5px gives 2
  // and 0.3px gives 1.
  return if (typedValue.type == TypedValue.TYPE_DIMENSION) {
    // Attribute is raw dimension value instead of a resource id
    TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
  } else {
    resources.getDimensionPixelSize(typedValue.resourceId)
  }
}

@CheckResult
public fun Context.getThemeDimensionPixelOffset(@AttrRes attrId: Int): Int {
  val typedValue = resolveAttribute(attrId)
  // Pixel offset truncates instead: 1.5px gives 1 and 0.3px gives 0.
  return if (typedValue.type == TypedValue.TYPE_DIMENSION) {
    // Attribute is raw dimension value instead of a resource id
    TypedValue.complexToDimensionPixelOffset(typedValue.data, resources.displayMetrics)
  } else {
    resources.getDimensionPixelOffset(typedValue.resourceId)
  }
}

@CheckResult
public fun Context.getThemeString(@AttrRes attrId: Int): String {
  val typedValue = resolveAttribute(attrId)
  // A literal string is held in typedValue.string; otherwise the string is loaded by resourceId.
  return typedValue.string?.toString() ?: resources.getString(typedValue.resourceId)
}

@CheckResult
public fun Context.getThemeBoolean(@AttrRes attrId: Int): Boolean {
  val typedValue = resolveAttribute(attrId)
  // A boolean literal is stored as an int in data, where any nonzero value means true.
  return if (typedValue.type == TypedValue.TYPE_INT_BOOLEAN) {
    // Attribute is raw boolean value instead of a resource id
    typedValue.data != 0
  } else {
    resources.getBoolean(typedValue.resourceId)
  }
}

@CheckResult
public fun Context.getThemeColorStateList(@AttrRes attrId: Int): ColorStateList? {
  val typedValue = resolveAttribute(attrId)
  // A literal color becomes a single-color list that has the same color in every state.
  return if (typedValue.resourceId == 0) {
    // Attribute is raw color value instead of a resource id
    ColorStateList.valueOf(typedValue.data)
  } else {
    ContextCompat.getColorStateList(this, typedValue.resourceId)
  }
}

@CheckResult
public fun Context.getThemeDrawable(@AttrRes attrId: Int): Drawable? {
  val typedValue = resolveAttribute(attrId)
  // Only a literal color int, with no resourceId, becomes a ColorDrawable; every other case is
  // loaded as a drawable resource.
  return if (typedValue.resourceId == 0 && typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
    // Attribute is raw color value instead of a resource id
    ColorDrawable(typedValue.data)
  } else {
    ContextCompat.getDrawable(this, typedValue.resourceId)
  }
}

@CheckResult
public fun Context.getThemeResourceId(@AttrRes attrId: Int): Int {
  val typedValue = resolveAttribute(attrId)
  // This is 0 when the attribute holds a literal value rather than a reference.
  return typedValue.resourceId
}

@CheckResult
@JvmOverloads
public fun Context.getAttrTintedDrawable(
  @DrawableRes drawableRes: Int,
  @AttrRes tintAttr: Int,
  tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN,
): Drawable? {
  // Returns null when the drawable cannot be loaded, before the tint color is looked up.
  val drawable = ContextCompat.getDrawable(this, drawableRes) ?: return null
  val tintColor = getThemeColor(tintAttr)
  return drawable.tint(tintColor, tintMode)
}

public fun Context.hasPermission(permission: String): Boolean = try {
  // Any RuntimeException from the check is logged with the permission name and treated as not
  // granted.
  ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
} catch (e: RuntimeException) {
  Timber.e(e, "Failed to check for permission %s", permission)
  false
}

@CheckResult
private fun Context.resolveAttribute(@AttrRes attrId: Int): TypedValue {
  return TypedValue().also {
    // resolveRefs = true follows reference chains, so resourceId names the last resource reached
    // and data holds the final value.
    theme.resolveAttribute(attrId, it, true)
  }
}
