/*
 * Converts values to and from JSON text through the supplied Moshi adapter, for storage in a text
 * column.
 */
package com.melsanor.apputils.persistence.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.sqldelight.ColumnAdapter

/** A column adapter that uses moshi converters to decode/encode. */
class MoshiColumnAdapter<T : Any>(private val jsonAdapter: JsonAdapter<T>) : ColumnAdapter<T, String> {
    /**
     * A JSON null decodes to null, which requireNotNull turns into IllegalArgumentException.
     */
    override fun decode(databaseValue: String): T =
        requireNotNull(jsonAdapter.fromJson(databaseValue)) {
            "Null value produced from $databaseValue"
        }

    override fun encode(value: T): String =
        jsonAdapter.toJson(value)
}
