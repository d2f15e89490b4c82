package com.melsanor.apputils.common.animation

import android.animation.Animator
import android.animation.TimeInterpolator

/**
 * AnimatorBuilder is the base class for animator builders. It partially
 * implements the Builder contract.
 *
 * As it is weakly-typed, it is mainly useful to define base functions among
 * different animator builder types.
 *
 * param<D> The type of Animator being built.
 * param<T> The actual subclass bound to AnimatorBuilder.
 */
public open class AnimatorBuilder<D : Animator, T : AnimatorBuilder<D, T>> protected constructor(animator: D) {
    /**
     * If true, will clone the underlying [animator] before making the next change to it.
     */
    private var needsCloning = false

    /**
     * The Animator being built by this builder. If [needsCloning] is true,
     * it will be cloned first and be the new instance of [animator].
     */
    protected var animator: D
        get() {
            // After create() hands out the animator, the builder leaves it alone. The next change
            // works on a clone, so animators returned earlier keep their settings.
            if (needsCloning) {
                val clonedAnimator: D = field.clone() as D
                field = clonedAnimator
                needsCloning = false
            }
            return field
        }
        private set

    public fun addListener(listener: Animator.AnimatorListener): T {
        animator.addListener(listener)
        // Returning this as T keeps chained calls typed as the subclass. The cast holds only when
        // the subclass passes itself as T.
        return this as T
    }

    public fun addPauseListener(listener: Animator.AnimatorPauseListener): T {
        animator.addPauseListener(listener)
        return this as T
    }

    public fun setDuration(duration: Long): T {
        animator.setDuration(duration)
        return this as T
    }

    public fun setInterpolator(value: TimeInterpolator): T {
        animator.setInterpolator(value)
        return this as T
    }

    public fun setStartDelay(startDelay: Long): T {
        animator.setStartDelay(startDelay)
        return this as T
    }

    /**
     * NOTE: This may not be the Animator you think it is...
     *
     * This method is not thread-safe. Because builders are reusable, users
     * should not expect to be able to safely start Animators built by this
     * method on another thread.
     *
     * The Animator produced by this builder will be the one on which changes
     * were last called upon. Any out-of-band changes to the Animator (e.g.
     * using [Animator.cancel]) and changes made to the builder's own Animator
     * are considered undefined behavior. This also means that it is ill-advised
     * to hold a strong reference to the Animator outside the builder.
     *
     * @return the built Animator
     */
    public fun create(): D {
        // This may be a fresh clone if a change was made after the last create().
        val animator = this.animator
        /* Flag the Animator as "off-limits" by the builder. A new instance will
         * be created if and when other "change" methods are called. */
        needsCloning = true
        return animator
    }

    public fun start(): D {
        // start() goes through create(), so later builder changes go to a clone and leave the
        // running animator untouched.
        val animator: D = create()
        animator.start()
        return animator
    }

    /*
     * animator: The animator that this builder will use. Any non-mutating
     * methods called directly on this animator subsequent to this call is
     * considered undefined behavior; only use changes made through the builder
     * to affect changes to this animator.
     */
    init {
        // The caller's animator is used as is, not copied. Builder changes mutate it directly
        // until the first create().
        this.animator = animator
    }
}
