/*
 * Wraps one ObjectAnimator in a fluent builder whose setters pass each call straight to that
 * animator and return the same builder, so calls can be chained. The companion factories wrap the
 * animators made by ObjectAnimator's static ofInt, ofFloat, ofMultiInt, ofMultiFloat, ofObject and
 * ofPropertyValuesHolder constructors, and ofArgb adds an evaluator on top of ofInt. Every setter
 * changes the shared animator at once, so a later call overwrites an earlier one. reverse() ends a
 * chain by getting the animator from the base class create() and playing it backwards.
 */
package com.melsanor.apputils.common.animation

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TypeConverter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PointF
import android.util.Property

import com.melsanor.apputils.common.util.ArgbEvaluator

import kotlin.jvm.JvmStatic

/**
 * Builder for [ObjectAnimator]s
 */
public class ObjectAnimatorBuilder(animator: ObjectAnimator) :
    AnimatorBuilder<ObjectAnimator, ObjectAnimatorBuilder>(animator) {

    /**
     * Listeners pile up on the animator; calling this twice with the same listener registers it
     * twice, and nothing here removes them.
     */
    public fun addUpdateListener(listener: ValueAnimator.AnimatorUpdateListener): ObjectAnimatorBuilder {
        animator.addUpdateListener(listener)
        return this
    }

    public fun setCurrentFraction(fraction: Float): ObjectAnimatorBuilder {
        animator.setCurrentFraction(fraction)
        return this
    }

    /**
     * The play time is turned into a fraction using the animator's duration at the moment of the
     * call, so set the duration first: with a 300 ms duration, 150 gives fraction 0.5.
     */
    public fun setCurrentPlayTime(playTime: Long): ObjectAnimatorBuilder {
        animator.setCurrentPlayTime(playTime)
        return this
    }

    /**
     * Replaces the evaluator used for the values already set, which is how ofArgb swaps the
     * default integer blending for ArgbEvaluator.
     */
    public fun setEvaluator(value: TypeEvaluator<*>): ObjectAnimatorBuilder {
        animator.setEvaluator(value)
        return this
    }

    /**
     * Calling this on an animator built for one property replaces that property's keyframes, so
     * values given to a factory are lost; an empty vararg leaves nothing to animate.
     */
    public fun setFloatValues(vararg values: Float): ObjectAnimatorBuilder {
        animator.setFloatValues(*values)
        return this
    }

    public fun setIntValues(vararg values: Int): ObjectAnimatorBuilder {
        animator.setIntValues(*values)
        return this
    }

    public fun setObjectValues(vararg values: Any?): ObjectAnimatorBuilder {
        animator.setObjectValues(*values)
        return this
    }

    /**
     * Takes ValueAnimator.RESTART or ValueAnimator.REVERSE and only has an effect when the repeat
     * count is not 0.
     */
    public fun setRepeatMode(value: Int): ObjectAnimatorBuilder {
        animator.repeatMode = value
        return this
    }

    /**
     * 0 plays once, 2 plays three times in total, and ValueAnimator.INFINITE repeats until
     * cancelled.
     */
    public fun setRepeatCount(value: Int): ObjectAnimatorBuilder {
        animator.repeatCount = value
        return this
    }

    /**
     * Overwrites every property holder the factory created, so use this instead of the typed
     * setters, not after them.
     */
    public fun setValues(vararg values: PropertyValuesHolder?): ObjectAnimatorBuilder {
        animator.setValues(*values)
        return this
    }

    /**
     * When true, starting this animator cancels other running ObjectAnimators that animate the
     * same target and properties.
     */
    public fun setAutoCancel(cancel: Boolean): ObjectAnimatorBuilder {
        animator.setAutoCancel(cancel)
        return this
    }

    public fun setProperty(property: Property<*, *>): ObjectAnimatorBuilder {
        animator.setProperty(property)
        return this
    }

    public fun setTarget(target: Any): ObjectAnimatorBuilder {
        animator.target = target
        return this
    }

    /**
     * Returns the built animator rather than the builder, so this must be the last call in a
     * chain; reverse() starts the animator from its end if it is not already running.
     */
    public fun reverse(): ObjectAnimator {
        return create().also { it.reverse() }
    }

    public companion object {

        @JvmStatic
        public fun ofInt(target: Any, propertyName: String, vararg values: Int): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofInt(target, propertyName, *values))
        }

        /**
         * The path's x coordinates feed xPropertyName and its y coordinates feed yPropertyName,
         * both converted to ints.
         */
        @JvmStatic
        public fun ofInt(target: Any, xPropertyName: String, yPropertyName: String, path: Path): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofInt(target, xPropertyName, yPropertyName, path))
        }

        @JvmStatic
        public fun <T> ofInt(target: T?, property: Property<T, Int?>, vararg values: Int): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofInt(target, property, *values))
        }

        @JvmStatic
        public fun <T> ofInt(
            target: T?,
            xProperty: Property<T, Int?>,
            yProperty: Property<T, Int?>,
            path: Path
        ): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofInt(target, xProperty, yProperty, path))
        }

        /**
         * Each inner array is one keyframe, and its entries go to one multi-argument setter: [[0,
         * 0], [100, 50]] moves the setter's two arguments from (0, 0) to (100, 50).
         */
        @JvmStatic
        public fun ofMultiInt(target: Any, propertyName: String, values: Array<IntArray?>): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofMultiInt(target, propertyName, values))
        }

        @JvmStatic
        public fun ofMultiInt(target: Any, propertyName: String, path: Path): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofMultiInt(target, propertyName, path))
        }

        /**
         * The converter turns each interpolated T into the int array handed to the setter, and the
         * evaluator blends between the given T values.
         */
        @JvmStatic
        public fun <T> ofMultiInt(
            target: Any,
            propertyName: String,
            converter: TypeConverter<T, IntArray?>,
            evaluator: TypeEvaluator<T?>,
            vararg values: T?
        ): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofMultiInt(target, propertyName, converter, evaluator, *values))
        }

        /**
         * Builds a plain int animator and then sets ArgbEvaluator, so the ints are blended by that
         * evaluator rather than as ordinary numbers.
         */
        @JvmStatic
        public fun ofArgb(target: Any, propertyName: String, vararg values: Int): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofInt(target, propertyName, *values))
                .setEvaluator(ArgbEvaluator)
        }

        /**
         * Uses the same int-then-evaluator steps as the name-based ofArgb, but writes through a
         * Property object instead of a setter looked up by name.
         */
        @JvmStatic
        public fun <T> ofArgb(target: T?, property: Property<T, Int?>, vararg values: Int): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofInt(target, property, *values))
                .setEvaluator(ArgbEvaluator)
        }

        @JvmStatic
        public fun ofFloat(target: Any, propertyName: String, vararg values: Float): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofFloat(target, propertyName, *values))
        }

        /**
         * Float version of the path factory: each point on the path supplies the x and y values
         * for the two named properties.
         */
        @JvmStatic
        public fun ofFloat(target: Any, xPropertyName: String, yPropertyName: String, path: Path): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofFloat(target, xPropertyName, yPropertyName, path))
        }

        @JvmStatic
        public fun <T> ofFloat(target: T?, property: Property<T, Float?>, vararg values: Float): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofFloat(target, property, *values))
        }

        @JvmStatic
        public fun <T> ofFloat(
            target: T?,
            xProperty: Property<T, Float?>,
            yProperty: Property<T, Float?>,
            path: Path
        ): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofFloat(target, xProperty, yProperty, path))
        }

        /**
         * Same keyframe layout as ofMultiInt, with each FloatArray holding the setter's arguments
         * for one keyframe.
         */
        @JvmStatic
        public fun ofMultiFloat(target: Any, propertyName: String, values: Array<FloatArray?>): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofMultiFloat(target, propertyName, values))
        }

        @JvmStatic
        public fun ofMultiFloat(target: Any, propertyName: String, path: Path): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofMultiFloat(target, propertyName, path))
        }

        @JvmStatic
        public fun <T> ofMultiFloat(
            target: Any,
            propertyName: String,
            converter: TypeConverter<T, FloatArray?>,
            evaluator: TypeEvaluator<T?>,
            vararg values: T?
        ): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(
                ObjectAnimator.ofMultiFloat(
                    target,
                    propertyName,
                    converter,
                    evaluator,
                    *values
                )
            )
        }

        /**
         * The evaluator must handle whatever type the values are, since nothing here checks that
         * they match the property.
         */
        @JvmStatic
        public fun ofObject(
            target: Any,
            propertyName: String,
            evaluator: TypeEvaluator<*>,
            vararg values: Any?
        ): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofObject(target, propertyName, evaluator, *values))
        }

        /**
         * Points along the path are passed through the converter before reaching the property.
         */
        @JvmStatic
        public fun ofObject(
            target: Any,
            propertyName: String,
            converter: TypeConverter<PointF?, *>?,
            path: Path
        ): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofObject(target, propertyName, converter, path))
        }

        @JvmStatic
        public fun <T, V> ofObject(
            target: T?,
            property: Property<T, V?>,
            evaluator: TypeEvaluator<V?>,
            vararg values: V?
        ): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofObject(target, property, evaluator, *values))
        }

        /**
         * Values are blended as V by the evaluator and then converted to P by the converter before
         * being written to the property.
         */
        @JvmStatic
        public fun <T, V, P> ofObject(
            target: T?,
            property: Property<T, P?>,
            converter: TypeConverter<V?, P?>,
            evaluator: TypeEvaluator<V?>,
            vararg values: V?
        ): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofObject(target, property, converter, evaluator, *values))
        }

        @JvmStatic
        public fun <T, V> ofObject(
            target: T?,
            property: Property<T, V?>,
            converter: TypeConverter<PointF?, V?>?,
            path: Path
        ): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofObject(target, property, converter, path))
        }

        /**
         * One animator drives every holder's property on the same target at the same time.
         */
        @JvmStatic
        public fun ofPropertyValuesHolder(target: Any, vararg values: PropertyValuesHolder?): ObjectAnimatorBuilder {
            return ObjectAnimatorBuilder(ObjectAnimator.ofPropertyValuesHolder(target, *values))
        }
    }
}
