/*
 * Tests the validation rules attached to a TextInputLayout. Rules are added to the object returned
 * by getValidations, and validate() sets or clears the layout's error. On success, validate()
 * returns the checked value. The errorOf helper runs a single validation on a fresh layout, so
 * each rule can be checked in isolation.
 */
package com.melsanor.apputils.appcompat.ui

import android.app.Application
import android.view.ContextThemeWrapper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@OptIn(ExperimentalTextInputLayoutValidations::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextInputLayoutValidationsTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light,
    )

    /**
     * The child edit text is added here so that editText is not null in the code that follows.
     */
    private fun layout(text: String) = TextInputLayout(context).apply {
        addView(TextInputEditText(this.context))
        editText!!.setText(text)
    }

    /**
     * getValidations is called twice on the same layout, so the rules only take effect if it
     * returns the same object each time.
     */
    private fun errorOf(text: String, rules: TextInputLayoutValidations.Rules.() -> Unit): String? {
        val layout = layout(text)
        getValidations(layout).rules.rules()
        getValidations(layout).validate()
        return layout.error?.toString()
    }

    @Test
    fun errorIsShownAndClearedAsTheTextChanges() {
        val email = layout("")
        val validations = getValidations(email).apply {
            trimWhitespace = true
            rules.required { "Required" }
            rules.matches(Regex("@")) { _, _ -> "No @" }
            // validateOnChange makes every setText below run validation again, with no explicit
            // call needed.
            validateOnChange = true
        }

        // The empty text fails both rules, yet the message is "Required", the one from the rule
        // added first. An invalid value makes validate return null.
        assertNull(validations.validate())
        assertEquals("Required", email.error)
        // "ab" satisfies required but has no "@".
        email.editText!!.setText("ab")
        assertEquals("No @", email.error)
        // With trimming on, " a@b " is checked as "a@b", and validate returns that trimmed value.
        email.editText!!.setText(" a@b ")
        assertNull(email.error)
        assertEquals("a@b", validations.validate())
    }

    @Test
    fun eachRuleGivesItsMessage() {
        assertEquals("short", errorOf("ab") { minLength(3) { _, _ -> "short" } })
        assertEquals("long", errorOf("abcd") { maxLength(3) { _, _ -> "long" } })
        // "a" has length 1, which lies outside 2..3.
        assertEquals("range", errorOf("a") { length(2..3) { _, _ -> "range" } })
        assertEquals("not allowed", errorOf("c") { allowedValues(listOf("a", "b")) { _, _ -> "not allowed" } })
        assertEquals("taken", errorOf("a") { disallowedValues(listOf("a")) { _, _ -> "taken" } })
        // "abc" has length 3, which is odd, so the custom rule returns its message.
        assertEquals("odd", errorOf("abc") { custom { _, value -> if (value.length % 2 == 1) "odd" else null } })
        // The mapper lowercases "ABC" to "abc" before the rules run, so the allowed-values check
        // passes.
        assertNull(errorOf("ABC") { valueMapper { it.toString().lowercase() }; allowedValues(listOf("abc")) { _, _ -> "no" } })
        val password = layout("secret")
        // equalTo compares against the other layout's current text. The third lambda argument is
        // that text, so the message reads "not secret".
        assertEquals("not secret", errorOf("secrt") { equalTo(password) { _, _, other -> "not $other" } })
        assertNull(errorOf("secret") { equalTo(password) { _, _, other -> "not $other" } })
        // minLength(0) is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { errorOf("") { minLength(0) { _, _ -> "" } } }
    }
}
