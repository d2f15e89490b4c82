/*
 * Inline Moshi JsonReader helpers that wrap a block between begin and end calls for an object or
 * array, and read nullable primitives. Each OrNull variant peeks first. On a NULL token it
 * consumes the token with nextNull() and returns null; otherwise it reads the value normally.
 */
package com.melsanor.apputils.common.util

import com.squareup.moshi.JsonReader

public inline fun <R> JsonReader.readObject(block: (JsonReader) -> R): R {
    beginObject()
    // endObject runs only after the block returns, so the block must read or skip every name and
    // value, or Moshi rejects the close.
    return block(this)
            .also { endObject() }
}

public inline fun <R> JsonReader.readObjectOrNull(block: (JsonReader) -> R): R? =
        when {
            peek() == JsonReader.Token.NULL -> nextNull()
            else -> readObject(block)
        }

public inline fun <R> JsonReader.readArray(block: (JsonReader) -> R): R {
    beginArray()
    // The block must consume every element before endArray runs.
    return block(this)
            .also { endArray() }
}

public inline fun <R> JsonReader.readArrayOrNull(block: (JsonReader) -> R): R? =
        when {
            peek() == JsonReader.Token.NULL -> nextNull()
            else -> readArray(block)
        }

public fun JsonReader.nextStringOrNull(): String? =
        when {
            // Peeking does not advance the reader; nextNull() consumes the null token.
            peek() == JsonReader.Token.NULL -> nextNull()
            else -> nextString()
        }

public fun JsonReader.nextIntOrNull(): Int? =
        when {
            peek() == JsonReader.Token.NULL -> nextNull()
            else -> nextInt()
        }

public fun JsonReader.nextLongOrNull(): Long? =
        when {
            peek() == JsonReader.Token.NULL -> nextNull()
            else -> nextLong()
        }

public fun JsonReader.nextDoubleOrNull(): Double? =
        when {
            peek() == JsonReader.Token.NULL -> nextNull()
            else -> nextDouble()
        }

public fun JsonReader.nextBooleanOrNull(): Boolean? =
        when {
            peek() == JsonReader.Token.NULL -> nextNull()
            else -> nextBoolean()
        }
