/*
 * Stores a list of strings as a single JSON array text and reads it back using Android's JSON
 * reader and writer.
 */
package com.melsanor.apputils.persistence.adapters

import android.util.JsonReader
import android.util.JsonWriter
import com.squareup.sqldelight.ColumnAdapter
import java.io.StringReader
import java.io.StringWriter

/** A column adapter for a string list that stores the list as a JSON string. */
object StringListColumnAdapter : ColumnAdapter<List<String>, String> {
    override fun decode(databaseValue: String): List<String> {
        val reader = JsonReader(StringReader(databaseValue))
        val list = mutableListOf<String>()
        // The stored text must be a JSON array, and an empty array [] decodes to an empty list.
        reader.beginArray()
        while (reader.hasNext()) list.add(reader.nextString())
        reader.endArray()
        return list
    }

    override fun encode(value: List<String>): String {
        val stringWriter = StringWriter()
        // The fold chains a value call on the writer for each entry, so an empty list writes [].
        JsonWriter(stringWriter).use { jsonWriter ->
            value.fold(jsonWriter.beginArray()) { writer, entry ->
                writer.value(requireNotNull(entry))
            }.endArray()
        }
        return stringWriter.toString()
    }
}
