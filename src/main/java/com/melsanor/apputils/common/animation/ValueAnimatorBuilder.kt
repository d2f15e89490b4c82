/*
 * Wraps an Android ValueAnimator in a fluent builder: each setter forwards one call to the
 * animator and returns the builder, so settings can be chained before the animator is taken out
 * through create() or reverse(). The companion factories make the animator from ValueAnimator's
 * own ofX methods and wrap it, and ofArgb also fixes the evaluator.
 */
package com.melsanor.apputils.common.animation

import android.animation.PropertyValuesHolder
import android.animation.TypeEvaluator
import android.animation.ValueAnimator

import com.melsanor.apputils.common.util.ArgbEvaluator

/**
 * The animator is handed to AnimatorBuilder, and every method here reads it back through the
 * inherited animator property.
 */
class ValueAnimatorBuilder(animator: ValueAnimator) : AnimatorBuilder<ValueAnimator, ValueAnimatorBuilder>(animator) {
    /**
     * @see ValueAnimator.addUpdateListener
     */
    fun addUpdateListener(listener: ValueAnimator.AnimatorUpdateListener): ValueAnimatorBuilder {
        animator.addUpdateListener(listener)
        // Returning this rather than the animator is what lets calls chain.
        return this
    }

    /**
     * @see ValueAnimator.setCurrentFraction
     */
    fun setCurrentFraction(fraction: Float): ValueAnimatorBuilder {
        animator.setCurrentFraction(fraction)
        return this
    }

    /**
     * @see ValueAnimator.setCurrentPlayTime
     */
    fun setCurrentPlayTime(playTime: Long): ValueAnimatorBuilder {
        // Kotlin property syntax, so this calls ValueAnimator.setCurrentPlayTime.
        animator.currentPlayTime = playTime
        return this
    }

    /**
     * @see ValueAnimator.setEvaluator
     */
    fun setEvaluator(value: TypeEvaluator<*>): ValueAnimatorBuilder {
        animator.setEvaluator(value)
        return this
    }

    /**
     * @see ValueAnimator.setFloatValues
     */
    fun setFloatValues(vararg values: Float): ValueAnimatorBuilder {
        animator.setFloatValues(*values)
        return this
    }

    /**
     * @see ValueAnimator.setIntValues
     */
    fun setIntValues(vararg values: Int): ValueAnimatorBuilder {
        animator.setIntValues(*values)
        return this
    }

    /**
     * @see ValueAnimator.setObjectValues
     */
    fun setObjectValues(vararg values: Any): ValueAnimatorBuilder {
        animator.setObjectValues(*values)
        return this
    }


    /**
     * @see ValueAnimator.setRepeatMode
     */
    fun setRepeatMode(value: Int): ValueAnimatorBuilder {
        // Under ValueAnimator's rules the mode has effect only when the repeat count is above zero
        // or ValueAnimator.INFINITE.
        animator.repeatMode = value
        return this
    }

    /**
     * @see ValueAnimator.setRepeatCount
     */
    fun setRepeatCount(value: Int): ValueAnimatorBuilder {
        // ValueAnimator.INFINITE (-1) repeats without end; 0 plays once.
        animator.repeatCount = value
        return this
    }

    /**
     * @see ValueAnimator.setValues
     */
    fun setValues(vararg values: PropertyValuesHolder): ValueAnimatorBuilder {
        animator.setValues(*values)
        return this
    }

    /**
     * @see ValueAnimator.reverse
     */
    fun reverse(): ValueAnimator {
        // Unlike the setters, this ends the chain: it takes the animator from create(), starts it
        // playing backward with reverse(), and returns that animator, not the builder.
        val animator = create()
        animator.reverse()
        return animator
    }

    companion object {

        /**
         * @see ValueAnimator.ofInt
         */
        @JvmStatic
        fun ofInt(vararg values: Int): ValueAnimatorBuilder {
            val animator = ValueAnimator.ofInt(*values)
            return ValueAnimatorBuilder(animator)
        }

        /**
         * @see ValueAnimator.ofFloat
         */
        @JvmStatic
        fun ofFloat(vararg values: Float): ValueAnimatorBuilder {
            val animator = ValueAnimator.ofFloat(*values)
            return ValueAnimatorBuilder(animator)
        }

        /**
         * @see ArgbEvaluator
         * @see ValueAnimator.ofInt
         */
        @JvmStatic
        fun ofArgb(vararg values: Int): ValueAnimatorBuilder = ofInt(*values)
                .setEvaluator(ArgbEvaluator)

        /**
         * @see ValueAnimator.ofObject
         */
        @JvmStatic
        fun ofObject(evaluator: TypeEvaluator<*>, vararg values: Any): ValueAnimatorBuilder {
            // The evaluator is given with the values, since ValueAnimator cannot interpolate
            // arbitrary objects without one.
            val animator = ValueAnimator.ofObject(evaluator, *values)
            return ValueAnimatorBuilder(animator)
        }

        /**
         * @see ValueAnimator.ofPropertyValuesHolder
         */
        @JvmStatic
        fun ofPropertyValuesHolder(vararg values: PropertyValuesHolder): ValueAnimatorBuilder {
            // Each holder can carry its own values and evaluator, so one animator can drive
            // several values at once.
            val animator = ValueAnimator.ofPropertyValuesHolder(*values)
            return ValueAnimatorBuilder(animator)
        }
    }
}
