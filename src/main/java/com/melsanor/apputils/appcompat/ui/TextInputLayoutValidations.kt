package com.melsanor.apputils.appcompat.ui

import android.content.Context
import com.google.android.material.textfield.TextInputLayout

/**
 * Validation of the text in a [TextInputLayout] against a set of [rules]. Get the instance of a
 * layout with [getValidations].
 */
@ExperimentalTextInputLayoutValidations
interface TextInputLayoutValidations {

    /**
     * When true, every edit of the text (or of an [Rules.equalTo] field) validates again while the
     * layout shows errors.
     */
    var validateOnChange: Boolean

    /**
     * When true, leading and trailing whitespace is dropped before the value is checked.
     */
    var trimWhitespace: Boolean

    /**
     * The current value, trimmed and mapped as the rules say.
     */
    val value: String

    val rules: Rules

    /**
     * Checks the value without showing an error.
     */
    fun isValid(): Boolean

    /**
     * Checks the value and shows the first failing rule's message on the layout, or clears it.
     * Returns the value when it is valid, else null.
     */
    fun validate(): String?

    /**
     * The rules the value is checked against. Each message provider gets the context of the layout
     * and the value.
     */
    interface Rules {
        fun valueMapper(mapper: (CharSequence) -> CharSequence)

        fun required(messageProvider: (Context) -> CharSequence)

        fun matches(regex: Regex, messageProvider: (Context, CharSequence) -> CharSequence)

        fun minLength(minLength: Int, messageProvider: (Context, CharSequence) -> CharSequence)

        fun maxLength(maxLength: Int, messageProvider: (Context, CharSequence) -> CharSequence)

        fun length(range: IntRange, messageProvider: (Context, CharSequence) -> CharSequence)

        fun equalTo(
            other: TextInputLayout,
            messageProvider: (Context, thisValue: CharSequence, otherValue: CharSequence) -> CharSequence,
        )

        fun allowedValues(values: Collection<String>, messageProvider: (Context, CharSequence) -> CharSequence)

        fun disallowedValues(values: Collection<String>, messageProvider: (Context, CharSequence) -> CharSequence)

        fun custom(validator: (Context, CharSequence) -> CharSequence?)
    }
}
