package com.melsanor.apputils.appcompat.ui

/**
 * Marks the saved-state property delegates, whose API may still change.
 */
@RequiresOptIn(message = "The saved state delegates are experimental and may change")
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalSavedStateDelegates
