/*
 * Tests the Moshi adapters for sparse arrays and Optional, and the JsonReader/JsonWriter extension
 * helpers. The first test registers both adapter factories on one Moshi instance and round-trips
 * values through JSON text. The second test writes JSON into an okio Buffer and then reads the
 * same buffer back, which consumes what was written.
 */
package com.melsanor.apputils.appcompat.collect.json

import android.app.Application
import android.util.SparseIntArray
import androidx.collection.SparseArrayCompat
import com.melsanor.apputils.common.util.MoshiOptionalJsonAdapterFactory
import com.melsanor.apputils.common.util.Optional
import com.melsanor.apputils.common.util.nextIntOrNull
import com.melsanor.apputils.common.util.nextStringOrNull
import com.melsanor.apputils.common.util.readArray
import com.melsanor.apputils.common.util.readObject
import com.melsanor.apputils.common.util.writeArray
import com.melsanor.apputils.common.util.writeObject
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsonAdaptersTest {

    /**
     * Both factories are registered, so this one instance can hand out adapters for
     * SparseArrayCompat, SparseIntArray and Optional.
     */
    private val moshi = Moshi.Builder().add(MoshiSparseArrayAdapterFactory).add(MoshiOptionalJsonAdapterFactory).build()

    @Test
    fun sparseArraysAndOptionalsRoundTrip() {
        val sparse = moshi.adapter<SparseArrayCompat<String>>(Types.newParameterizedType(SparseArrayCompat::class.java, String::class.java))
        // The keys are put as 7 and then 3, yet the expected JSON lists "3" first.
        // SparseArrayCompat keeps its keys sorted, so the output follows key order rather than
        // insertion order, and each int key becomes a JSON string name.
        val json = sparse.toJson(SparseArrayCompat<String>().apply { put(7, "b"); put(3, "a") })
        assertEquals("""{"3":"a","7":"b"}""", json)
        assertEquals("b", sparse.fromJson(json)!![7])

        val ints = moshi.adapter(SparseIntArray::class.java)
        assertEquals(9, ints.fromJson(ints.toJson(SparseIntArray().apply { put(4, 9) }))!![4])

        val optional = moshi.adapter<Optional<String>>(Types.newParameterizedType(Optional::class.java, String::class.java))
        // Optional.Empty is written as the bare JSON null literal, and a present value is written
        // as the wrapped value itself. The two reads below check the reverse mapping.
        assertEquals("null", optional.toJson(Optional.Empty))
        assertEquals("\"x\"", optional.toJson(Optional("x")))
        assertEquals(Optional("x"), optional.fromJson("\"x\""))
        assertEquals(Optional.Empty, optional.fromJson("null"))
    }

    @Test
    fun readerAndWriterHelpersHandleNullsAndNesting() {
        val buffer = Buffer()
        JsonWriter.of(buffer).use { writer ->
            writer.serializeNulls = true
            // The asserted text shows that writeObject and writeArray open and close the object or
            // array around their blocks.
            writer.writeObject { it.name("a").nullValue(); it.name("b"); it.writeArray { w -> w.value(2) } }
        }
        assertEquals("""{"a":null,"b":[2]}""", buffer.snapshot().utf8())

        // readObject does not consume member names, so the block must call nextName before each
        // value.
        val read = JsonReader.of(buffer).readObject { reader ->
            reader.nextName()
            // A JSON null gives null here instead of an exception.
            val a = reader.nextStringOrNull()
            reader.nextName()
            // For the one-element array [2], readArray yields 2, which matches the expected pair.
            // The helper therefore returns the block's value rather than a list.
            a to reader.readArray { it.nextIntOrNull() }
        }
        assertEquals(null to 2, read)

        // Asking for the raw class with no element type must fail with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { moshi.adapter(SparseArrayCompat::class.java) }
    }
}
