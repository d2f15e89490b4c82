/*
 * Inline Moshi JsonWriter helpers that open an object or array, run the block to write its
 * contents, close it, and return the block's result.
 */
package com.melsanor.apputils.common.util

import com.squareup.moshi.JsonWriter

public inline fun <T> JsonWriter.writeObject(block: (JsonWriter) -> T): T {
    beginObject()
    return block(this)
            .also { endObject() }
}

public inline fun <T> JsonWriter.writeArray(block: (JsonWriter) -> T): T {
    beginArray()
    return block(this)
            .also { endArray() }
}
