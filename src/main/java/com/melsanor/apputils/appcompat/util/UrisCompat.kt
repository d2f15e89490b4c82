/*
 * Reads URI query parameters as a map, or by name through the index operator.
 */
@file:JvmName("UrisCompat")

package com.melsanor.apputils.appcompat.util

import android.net.Uri

fun Uri.queryAsMap(): Map<String, String> {
    val names = this.queryParameterNames
    return if (names.isEmpty()) {
        emptyMap()
    } else {
        names.associateWith {
            // A repeated name keeps whatever value getQueryParameter returns for it.
            this.getQueryParameter(it)!!
        }
    }
}

operator fun Uri.get(parameterName: String): String? = this.getQueryParameter(parameterName)
