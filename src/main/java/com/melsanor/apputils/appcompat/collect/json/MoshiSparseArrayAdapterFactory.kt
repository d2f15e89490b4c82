/*
 * Converts Android and AndroidX sparse-array collections to and from Moshi JSON objects, where
 * each name is the integer or long key written as a decimal string. Moshi calls create for each
 * requested type; create matches the raw class exactly and returns one of five adapters, or null
 * so that Moshi keeps searching other factories. The two generic adapters wrap the next adapter
 * Moshi finds for the element type, so each value is encoded however the rest of the Moshi setup
 * handles that type. The int, long and boolean adapters write primitive values directly. Every
 * adapter writes a null collection as JSON null and an empty one as {}.
 */
package com.melsanor.apputils.appcompat.collect.json

import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.util.SparseLongArray

import androidx.collection.LongSparseArray
import androidx.collection.SparseArrayCompat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object MoshiSparseArrayAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        set: Set<Annotation>,
        moshi: Moshi,
    ): JsonAdapter<*>? {
        // Types.getRawType drops the type arguments, so SparseArrayCompat<String> becomes
        // SparseArrayCompat and can be compared by identity; because the check is identity, a
        // subclass does not match.
        val rawType = Types.getRawType(type)
        return if (rawType === SparseArrayCompat::class.java) {
            // nextAdapter looks up the element adapter among the factories after this one and
            // passes the annotation set on unchanged.
            SparseArrayJsonAdapter(moshi.nextAdapter<Any>(this, getValueType(type), set))
        } else if (rawType === SparseIntArray::class.java) {
            SparseIntArrayJsonAdapter
        } else if (rawType === SparseLongArray::class.java) {
            SparseLongArrayJsonAdapter
        } else if (rawType === SparseBooleanArray::class.java) {
            SparseBooleanArrayJsonAdapter
        } else if (rawType === LongSparseArray::class.java) {
            LongSparseArrayJsonAdapter(moshi.nextAdapter<Any>(this, getValueType(type), set))
        } else {
            // Null signals that this factory does not handle the type, and Moshi then tries its
            // other factories.
            null
        }
    }

    /**
     * The element type is the first type argument; a raw SparseArrayCompat or LongSparseArray is
     * not a ParameterizedType and fails here when create is called.
     */
    private fun getValueType(type: Type): Type {
        return (type as? ParameterizedType)?.actualTypeArguments?.first()
            ?: throw IllegalArgumentException(
                "Received raw type of $type instead of parameterized type. Don't use raw collections or wildcard types",
            )
    }

    private class SparseArrayJsonAdapter<T>(private val delegate: JsonAdapter<T>) : JsonAdapter<SparseArrayCompat<T>>() {
        override fun toJson(writer: JsonWriter, value: SparseArrayCompat<T>?) {
            if (value == null) {
                writer.nullValue()
            } else {
                writer.beginObject()
                val size = value.size()
                if (size > 0) {
                    for (i in 0 until size) {
                        // Keys become decimal JSON names, so key 7 holding "a" is written as
                        // {"7":"a"}.
                        writer.name("${value.keyAt(i)}")
                        delegate.toJson(writer, value.valueAt(i))
                    }
                }
                writer.endObject()
            }
        }

        override fun fromJson(reader: JsonReader): SparseArrayCompat<T>? {
            @Suppress("IfThenToElvis") // Preferring the if-statement here
            return if (reader.peek() == JsonReader.Token.NULL) {
                // The null token has to be consumed before returning, or the reader would stay
                // stuck on it.
                reader.nextNull<T>()
                null
            } else {
                val map = SparseArrayCompat<T>()
                reader.beginObject()
                while (reader.hasNext()) {
                    // key.toInt() throws NumberFormatException for a name such as "x" or one
                    // outside the Int range. If a name appears twice, put lets the later value
                    // replace the earlier one.
                    val key = reader.nextName()
                    @Suppress("UNCHECKED_CAST")
                    map.put(key.toInt(), delegate.fromJson(reader) as T)
                }
                reader.endObject()
                map
            }
        }
    }

    object SparseIntArrayJsonAdapter : JsonAdapter<SparseIntArray>() {
        override fun toJson(writer: JsonWriter, value: SparseIntArray?) {
            if (value == null) {
                writer.nullValue()
            } else {
                writer.beginObject()
                val size = value.size()
                if (size > 0) {
                    for (i in 0 until size) {
                        writer.name("${value.keyAt(i)}")
                        // The int is widened to Long to match a JsonWriter.value overload; -3 is
                        // still written as -3.
                        writer.value(value.valueAt(i).toLong())
                    }
                }
                writer.endObject()
            }
        }

        override fun fromJson(reader: JsonReader): SparseIntArray? {
            @Suppress("IfThenToElvis") // Preferring the if-statement here
            return if (reader.peek() == JsonReader.Token.NULL) {
                // nextNull consumes the token and yields null, which becomes the result.
                reader.nextNull()
            } else {
                val map = SparseIntArray()
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    // nextInt rejects a value that is not a whole number within the Int range,
                    // such as 1.5, and aborts the whole read.
                    map.put(key.toInt(), reader.nextInt())
                }
                reader.endObject()
                map
            }
        }
    }

    private object SparseLongArrayJsonAdapter : JsonAdapter<SparseLongArray>() {
        override fun toJson(writer: JsonWriter, value: SparseLongArray?) {
            if (value == null) {
                writer.nullValue()
            } else {
                writer.beginObject()
                val size = value.size()
                if (size > 0) {
                    for (i in 0 until size) {
                        writer.name("${value.keyAt(i)}")
                        // The long is written as-is, so a very large value stays exact in the JSON
                        // text, though some JSON consumers may lose precision on it.
                        writer.value(value.valueAt(i))
                    }
                }
                writer.endObject()
            }
        }

        override fun fromJson(reader: JsonReader): SparseLongArray? {
            @Suppress("IfThenToElvis") // Preferring the if-statement here
            return if (reader.peek() == JsonReader.Token.NULL) {
                reader.nextNull()
            } else {
                val map = SparseLongArray()
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    // Each value is read with nextLong; the keys are still parsed as Int.
                    map.put(key.toInt(), reader.nextLong())
                }
                reader.endObject()
                map
            }
        }
    }

    private object SparseBooleanArrayJsonAdapter : JsonAdapter<SparseBooleanArray>() {
        override fun toJson(writer: JsonWriter, value: SparseBooleanArray?) {
            if (value == null) {
                writer.nullValue()
            } else {
                writer.beginObject()
                val size = value.size()
                if (size > 0) {
                    for (i in 0 until size) {
                        writer.name("${value.keyAt(i)}")
                        // Booleans are written as JSON true and false.
                        writer.value(value.valueAt(i))
                    }
                }
                writer.endObject()
            }
        }

        override fun fromJson(reader: JsonReader): SparseBooleanArray? {
            @Suppress("IfThenToElvis") // Preferring the if-statement here
            return if (reader.peek() == JsonReader.Token.NULL) {
                reader.nextNull()
            } else {
                val map = SparseBooleanArray()
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    // nextBoolean accepts only true or false literals, not strings or numbers.
                    map.put(key.toInt(), reader.nextBoolean())
                }
                reader.endObject()
                map
            }
        }
    }

    /**
     * Works like SparseArrayJsonAdapter but with Long keys, both for the names it writes and for
     * the names it parses.
     */
    private class LongSparseArrayJsonAdapter<T>(private val mDelegate: JsonAdapter<T>) : JsonAdapter<LongSparseArray<T>>() {
        override fun toJson(writer: JsonWriter, value: LongSparseArray<T>?) {
            if (value == null) {
                writer.nullValue()
            } else {
                writer.beginObject()
                val size = value.size()
                if (size > 0) {
                    for (i in 0 until size) {
                        writer.name("${value.keyAt(i)}")
                        mDelegate.toJson(writer, value.valueAt(i))
                    }
                }
                writer.endObject()
            }
        }

        override fun fromJson(reader: JsonReader): LongSparseArray<T>? {
            @Suppress("IfThenToElvis") // Preferring the if-statement here
            return if (reader.peek() == JsonReader.Token.NULL) {
                reader.nextNull()
            } else {
                val map = LongSparseArray<T>()
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    @Suppress("UNCHECKED_CAST")
                    map.put(key.toLong(), mDelegate.fromJson(reader) as T)
                }
                reader.endObject()
                map
            }
        }
    }
}
