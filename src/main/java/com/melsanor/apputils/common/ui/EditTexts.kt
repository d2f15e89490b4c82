/*
 * Extensions that keep one tracked TextWatcher and one length limit on an EditText, replacing the
 * earlier one instead of stacking.
 */
@file:JvmName("EditTexts")

package com.melsanor.apputils.common.ui

import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.melsanor.apputils.common.R

var EditText.textWatcher: TextWatcher?
    get() = getTag(R.id.tag_text_watcher) as TextWatcher?
    set(value) {
        // Detaches the previously tagged watcher first, so repeated sets never add listeners
        // twice.
        val previousWatcher = textWatcher
        if (previousWatcher != null) removeTextChangedListener(previousWatcher)
        if (value != null) addTextChangedListener(value)
        setTag(R.id.tag_text_watcher, value)
    }

fun EditText.setInputMaxLength(maxLength: Int) {
    val filters = filters
        .filterNot { it is InputFilter.LengthFilter }
        .toMutableList()
    // Other filters are kept, and a maxLength of zero or less just drops the limit.
    if (maxLength > 0) filters.add(InputFilter.LengthFilter(maxLength))
    setFilters(filters.toTypedArray())
}
