@file:JvmName("Animators")

package com.melsanor.apputils.common.ui

import android.animation.Animator
import kotlin.ReplaceWith

/**
 * Ends this animator if its [Animator.isStarted] returns `true`.
 */
fun Animator.endIfStarted() {
    if (isStarted) end()
}

/**
 * Cancels this animator if its [Animator.isStarted] returns `true`.
 */
fun Animator.cancelIfStarted() {
    if (isStarted) cancel()
}

/**
 * Forwards to cancelIfStarted and is kept only so existing callers still compile.
 */
@Deprecated(
    message = "cancelSafely has been renamed to cancelIfStarted",
    replaceWith = ReplaceWith("cancelIfStarted()"),
)
fun Animator.cancelSafely() {
    cancelIfStarted()
}

/**
 * Forwards to endIfStarted and is kept only so existing callers still compile.
 */
@Deprecated(
    message = "endSafely has been renamed to endIfStarted",
    replaceWith = ReplaceWith("endIfStarted()"),
)
fun Animator.endSafely() {
    endIfStarted()
}
