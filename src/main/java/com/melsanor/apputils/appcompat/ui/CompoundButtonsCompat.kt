/*
 * Helpers that set a CompoundButton's checked state without the toggle animation and, when needed,
 * without notifying a listener.
 */
@file:JvmName("CompoundButtonsCompat")

package com.melsanor.apputils.appcompat.ui

import android.widget.CompoundButton

/**
 * Sets or clears the check status without animation. Uses
 * [android.view.View.jumpDrawablesToCurrentState].
 */
public fun CompoundButton.setCheckedWithoutAnimation(checked: Boolean) {
  setChecked(checked)
  // Snaps the state drawables to their final frame so the change appears immediately.
  jumpDrawablesToCurrentState()
}

public fun CompoundButton.setCheckedStateWithListener(
  checked: Boolean,
  listener: CompoundButton.OnCheckedChangeListener?,
) {
  // Removing the listener first keeps setChecked from calling the old or new listener for this
  // change.
  setOnCheckedChangeListener(null)
  setCheckedWithoutAnimation(checked)
  setOnCheckedChangeListener(listener)
}
