/*
 * Attaches a set of input rules to a Material TextInputLayout, checks its text against them and
 * shows the first failing message as the layout's error. getValidations keeps one validator per
 * layout in a weak map, so the same rules are found again, including by other layouts that compare
 * against this one. The rule methods fill fields that getErrorMessage reads in a fixed order.
 * Turning on validateOnChange makes the validator a text watcher on this layout's edit text and on
 * those of any equalTo layouts, so typing in either field revalidates this one.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import java.lang.ref.WeakReference
import java.util.WeakHashMap

@ExperimentalTextInputLayoutValidations
@Suppress("TooManyFunctions")
private class TextInputLayoutValidationsImpl(
    layout: TextInputLayout,
) : TextInputLayoutValidations, TextInputLayoutValidations.Rules, TextWatcher, TextInputLayout.OnEditTextAttachedListener {

    /**
     * The layout is held weakly because this object is the value stored under that layout in a
     * WeakHashMap, and a strong reference there would keep the entry from ever being collected.
     */
    private val layoutRef = WeakReference(layout)

    /**
     * Throws IllegalStateException once the layout has been collected.
     */
    private val layout: TextInputLayout get() = checkNotNull(layoutRef.get())

    private var requiredMessage: ((Context) -> CharSequence)? = null

    private var patterns: LinkedHashMap<Regex, (Context, CharSequence) -> CharSequence>? = null

    /**
     * The defaults of 0 and Int.MAX_VALUE can never fail, so the lateinit message providers are
     * only read after minLength or maxLength has set them.
     */
    private var minLength = 0
    private lateinit var tooShort: (Context, CharSequence) -> CharSequence

    private var maxLength = Int.MAX_VALUE
    private lateinit var tooLong: (Context, CharSequence) -> CharSequence

    private var otherLayouts: LinkedHashMap<TextInputLayout, (Context, CharSequence, CharSequence) -> CharSequence>? = null

    /**
     * An empty set means no restriction, which keeps notAllowedValue and disallowedValue unread
     * until a rule sets them.
     */
    private var allowedValues: Set<String> = emptySet()
    private lateinit var notAllowedValue: (Context, CharSequence) -> CharSequence

    private var disallowedValues: Set<String> = emptySet()
    private lateinit var disallowedValue: (Context, CharSequence) -> CharSequence

    private var validators: MutableList<(Context, CharSequence) -> CharSequence?>? = null

    override var validateOnChange: Boolean = false
        set(value) {
            // Returning early on an unchanged value avoids registering the same listeners twice.
            if (value == field) return
            if (value) {
                layout.addOnEditTextAttachedListener(this)
                otherLayouts
                    ?.keys
                    ?.forEach { it.addOnEditTextAttachedListener(this) }
                // The check runs at once only while the layout shows errors.
                if (layout.isErrorEnabled) {
                    validate()
                }
            } else {
                layout.removeOnEditTextAttachedListener(this)
                layout.editText?.removeTextChangedListener(this)
                otherLayouts
                    ?.keys
                    ?.forEach {
                        it.removeOnEditTextAttachedListener(this)
                        it.editText?.removeTextChangedListener(this)
                    }
            }
            field = value
        }

    override var trimWhitespace: Boolean = false

    private var valueMapper: ((CharSequence) -> CharSequence)? = null

    override val value: String get() = currentValue.toString()

    override val rules: TextInputLayoutValidations.Rules get() = this

    override fun isValid(): Boolean = getErrorMessage() == null

    override fun validate(): String? {
        val currentValue = currentValue
        val errorMessage = getErrorMessage(currentValue)
        layout.error = errorMessage
        // Returns the trimmed and mapped value when valid, or null when any rule fails.
        return if (errorMessage != null) null else currentValue.toString()
    }

    override fun valueMapper(mapper: (CharSequence) -> CharSequence) {
        valueMapper = mapper
    }

    override fun required(messageProvider: (Context) -> CharSequence) {
        requiredMessage = messageProvider
    }

    override fun matches(regex: Regex, messageProvider: (Context, CharSequence) -> CharSequence) {
        // Re-adding an existing regex replaces its message but keeps its place in the check order.
        patterns = (patterns ?: linkedMapOf()).apply { put(regex, messageProvider) }
    }

    override fun minLength(minLength: Int, messageProvider: (Context, CharSequence) -> CharSequence) {
        require(minLength > 0) { "Min length must be > 0, was $minLength" }
        tooShort = messageProvider
        this.minLength = minLength
    }

    override fun maxLength(maxLength: Int, messageProvider: (Context, CharSequence) -> CharSequence) {
        require(maxLength > 0) { "Max length must be > 0, was $maxLength" }
        tooLong = messageProvider
        this.maxLength = maxLength
    }

    override fun length(range: IntRange, messageProvider: (Context, CharSequence) -> CharSequence) {
        // Both bounds share one message; for 2..8 the value "a" gets it as too short and a
        // nine-character value as too long.
        minLength(range.first, messageProvider)
        maxLength(range.last, messageProvider)
    }

    override fun equalTo(
        other: TextInputLayout,
        messageProvider: (Context, thisValue: CharSequence, otherValue: CharSequence) -> CharSequence,
    ) {
        // Compared by identity with the layout, since a field compared to itself would always
        // match.
        require(other !== layout) { "You cannot call equalTo with the same text input layout" }
        otherLayouts = (otherLayouts ?: linkedMapOf()).apply {
            val old = put(other, messageProvider)
            if (old == null) {
                if (validateOnChange) {
                    // The qualified this is needed because plain this inside apply is the map; the
                    // listener is only added for a newly added layout.
                    other.addOnEditTextAttachedListener(this@TextInputLayoutValidationsImpl)
                }
            }
        }
    }

    override fun allowedValues(
        values: Collection<String>,
        messageProvider: (Context, CharSequence) -> CharSequence,
    ) {
        // Each call replaces the earlier set instead of adding to it.
        allowedValues = values.toSet()
        notAllowedValue = messageProvider
    }

    override fun disallowedValues(
        values: Collection<String>,
        messageProvider: (Context, CharSequence) -> CharSequence,
    ) {
        disallowedValues = values.toSet()
        disallowedValue = messageProvider
    }

    override fun custom(validator: (Context, CharSequence) -> CharSequence?) {
        validators = (validators ?: mutableListOf()).apply {
            add(validator)
        }
    }

    // An empty value without a required rule still goes through the custom validators.
    private fun getErrorMessage(value: CharSequence = currentValue): CharSequence? {
        // Rules run in order: length, patterns, equalTo layouts, allowed values, disallowed
        // values, then custom validators, and the first failure wins.
        if (value.isEmpty()) {
            requiredMessage?.let { return it(layout.context) }
        } else {
            if (value.length < minLength) return tooShort(layout.context, value)
            if (value.length > maxLength) return tooLong(layout.context, value)

            // containsMatchIn passes on any partial match, so Regex("\\d") accepts "a1"; anchor
            // the pattern to test the whole value.
            patterns?.forEach { (pattern, messageProvider) ->
                if (!pattern.containsMatchIn(value)) return messageProvider(layout.context, value)
            }

            otherLayouts?.forEach { (other, messageProvider) ->
                val otherValue = getValidations(other).value
                if (value != otherValue) return messageProvider(layout.context, value, otherValue)
            }

            if (allowedValues.isNotEmpty() && value.toString() !in allowedValues) {
                return notAllowedValue(layout.context, value)
            }
            if (value.toString() in disallowedValues) return disallowedValue(layout.context, value)
        }

        // A validator returns null to pass; the first non-null message stops the check.
        validators?.forEach { validator ->
            validator(layout.context, value)?.let { return it }
        }

        return null
    }

    /**
     * Reads the edit text as a string, empty when none is attached, then trims if asked and
     * applies the mapper; with both, "  Ab " and a lowercasing mapper yield "ab".
     */
    private val currentValue
        get() = layout
            .editText
            ?.text
            ?.toString()
            .orEmpty()
            .let { value ->
                if (trimWhitespace) value.trim() else value
            }
            .let { mapper ->
                valueMapper
                    ?.invoke(mapper)
                    ?: mapper
            }

    override fun afterTextChanged(s: Editable?) {
        if (layout.isErrorEnabled) {
            validate()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Fires for this layout and for each equalTo layout, so a change in any of them revalidates
     * this one.
     */
    override fun onEditTextAttached(textInputLayout: TextInputLayout) {
        checkNotNull(textInputLayout.editText).addTextChangedListener(this)
    }
}

/**
 * Keys are held weakly, so an entry goes away once its layout is no longer referenced elsewhere.
 */
@ExperimentalTextInputLayoutValidations
private val validationsByLayout = WeakHashMap<TextInputLayout, TextInputLayoutValidations>()

/**
 * Returns the validations of [layout], created on the first call for it.
 */
@ExperimentalTextInputLayoutValidations
fun getValidations(layout: TextInputLayout): TextInputLayoutValidations =
    validationsByLayout.getOrPut(layout) { TextInputLayoutValidationsImpl(layout) }
