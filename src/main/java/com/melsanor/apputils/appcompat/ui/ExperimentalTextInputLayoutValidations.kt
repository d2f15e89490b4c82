package com.melsanor.apputils.appcompat.ui

/**
 * Marks the [TextInputLayoutValidations] API, which may still change.
 */
@RequiresOptIn(message = "The TextInputLayout validations are experimental and may change")
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalTextInputLayoutValidations
