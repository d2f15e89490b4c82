/*
 * String helpers for null and empty handling, numeric-aware comparison, Luhn checksums, Unicode
 * normalization, truncation, word capitalization and edit distance; each function works only on
 * its arguments and keeps no shared state.
 */
package com.melsanor.apputils.common.util

import java.text.Normalizer
import java.util.Locale

@Deprecated(
	"Use ifEmpty from the stdlib",
	ReplaceWith("this?.ifEmpty { null }")
)
fun <T : CharSequence?> T.nullIfEmpty(): T? = if (this == null || isEmpty()) null else this

@Deprecated(
	"Use ifEmpty from the stdlib",
	ReplaceWith("ifEmpty { null }")
)
fun <T : CharSequence> T.nullIfEmpty2(): T? = if (isEmpty()) null else this

fun CharSequence?.emptyIfNull(): CharSequence = this ?: ""
fun String?.emptyIfNull(): String = this ?: ""

fun CharSequence?.hasContent(): Boolean = !isNullOrBlank()

/**
 * Numeric strings order before others and compare by value, so "9" precedes "10" and "12" precedes
 * "abc"; two non-numeric strings compare lexically, and text beyond the Long range counts as
 * non-numeric.
 */
fun String.compareStringsNumerically(rhs: String): Int {
	if (this == rhs) return 0
	val l = toLongOrNull()
	val o = rhs.toLongOrNull()
	return when {
		l == null && o == null -> compareTo(rhs)
		l == null -> 1
		o == null -> -1
		else -> l.compareTo(o)
	}
}

/**
 * Doubles every second digit counting back from the last digit found and skips non-digits. For example,
 * "18" gives 2 + 8 = 10, so the result is true.
 */
fun luhnCheckDigits(value: String): Boolean {
	var try2digitResult = false
	var sum = 0

	for (ch in value.reversed()) {
		if (ch !in '0'..'9') continue

		var digit = ch - '0'
		if (try2digitResult) {
			digit *= 2
			// Subtracting 9 equals adding the two digits of the product, e.g. 7 doubled is 14,
			// giving 1 + 4 = 5.
			if (digit > 9) digit -= 9
		}
		sum += digit
		try2digitResult = !try2digitResult
	}
	return sum % 10 == 0
}

inline fun CharSequence.normalize(form: Normalizer.Form): String = Normalizer.normalize(this, form)

inline fun CharSequence.isNormalized(form: Normalizer.Form): Boolean = Normalizer.isNormalized(this, form)

inline fun CharSequence.ellipsize(maxLength: Int): CharSequence = when {
	// Keeps the total at maxLength characters, e.g. "abcdef" with 4 gives "abc…".
	length > maxLength -> subSequence(0, maxLength - 1).toString() + "\u2026"
	else -> this
}

private val Asciify = Regex("[^\\x00-\\x7F]")

/**
 * NFD splits an accented letter into its base letter plus combining marks, so only the marks are
 * replaced, e.g. "é" with "" becomes "e".
 */
fun String.asciify(replacement: String): String = normalize(Normalizer.Form.NFD).replace(Asciify, replacement)

/*
 * Strings
 */

fun CharSequence.capitalizeWords(locale: Locale = Locale.getDefault()): String {
	if (isEmpty()) return ""

	var sb: StringBuilder? = null
	val len = length
	val iterator = indices
	(iterator.first..iterator.last).forEach { idx ->
		val c = this[idx]
		val result = if (idx == 0 || this[idx - 1].isWhitespace()) c.uppercase(locale) else c.lowercase(locale)
		if (sb != null) {
			sb!!.append(result)
		} else if (c.toString() != result) {
			// The builder is only made at the first character that changes, copying the untouched
			// prefix; if none changes, the receiver's text is returned as is.
			sb = StringBuilder(len).apply {
				append(this@capitalizeWords, 0, idx)
				append(result)
			}
		}
	}
	return sb?.toString() ?: this.toString()
}

fun String.levenshteinDistance(target: String):Int {
    // Levenshtein distance computed with two alternating rows of edit costs
    if (this.length > target.length) {
        return target.levenshteinDistance(this)
    }
    if (this.isEmpty()) {
        return target.length
    }
    if (target.isEmpty()) {
        return this.length
    }
    var costs = IntArray(this.length + 1)
    var nextCosts = IntArray(this.length + 1)

    (0..this.length).forEach { i -> costs[i] = i }
    for (j in 1..target.length) {
        val currentChar = target[j-1]
        nextCosts[0] = j
        (1..this.length).forEach { i ->
            val replaceCost = if (this[i-1] == currentChar) 0 else 1
            // Insertion, deletion or substitution; costs is the row for target's first j - 1
            // characters and nextCosts the row being filled, e.g. "ab" against "abc" ends with 1.
            nextCosts[i] = minOf(nextCosts[i-1] + 1, costs[i] + 1, costs[i-1] + replaceCost)
        }
        val swapCosts = costs
        costs = nextCosts
        nextCosts = swapCosts
    }
    return costs[this.length]
}
