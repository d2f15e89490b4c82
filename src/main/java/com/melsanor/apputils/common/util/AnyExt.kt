package com.melsanor.apputils.common.util

/**
 * Convenience function for "finally"-like try/finally/catch, where [finallyBlock] only runs
 * if [tryBlock] completed without throwing.
 */
inline fun <T, R> T.tryFinallyIfSuccessful(tryBlock: (T) -> R, finallyBlock: (T) -> Unit): R =
        tryBlock(this).also { finallyBlock(this) }

/**
 * Convenience function for branching an `apply` block based on a boolean.
 */
inline fun <T> T.applyIf(predicate: Boolean, block: T.() -> Unit) = apply {
    // The receiver is returned whether or not block ran, so calls can be chained.
    if (predicate) {
        block()
    }
}

/**
 * Convenience function for making [apply] easier to use when calling on a collection.
 */
inline fun <T, E> T.applyEach(iterable: Iterable<E>, block: T.(E) -> Unit) = apply {
    // Each element is passed to block in iteration order, with this as the receiver. An empty
    // iterable leaves the receiver untouched.
    iterable.forEach { block(it) }
}

/**
 * Convenience function for making [apply] easier to use when calling on a array.
 */
inline fun <T, E> T.applyEach(array: Array<E>, block: T.(E) -> Unit) = apply {
    array.forEach { block(it) }
}

/**
 * Convenience function for shortening `obj as Type`, etc.
 */
inline fun <reified R> Any.cast(): R = this as R

/**
 * Convenience function for shortening `obj as? Type`, etc. in for example when branches.
 */
inline fun <reified R> Any.castOrNull(): R? = this as? R

/**
 * Convenience function for branching an `apply` block based on a boolean. Same as [applyIf] but
 * with an inverted predicate.
 */
inline fun <T> T.applyUnless(predicate: Boolean, block: T.() -> Unit) = apply {
    // Returns the receiver either way, mirroring applyIf.
    if (!predicate) {
        block()
    }
}
