package com.melsanor.apputils.persistence.adapters

import com.squareup.sqldelight.ColumnAdapter
import org.threeten.bp.Instant

/** An Instant column adapter that stores the time as milliseconds since the epoch. */
object InstantColumnAdapter : ColumnAdapter<Instant, Long> {
    /**
     * Sub-millisecond precision is dropped; decoding the result can give an earlier Instant.
     */
    override fun decode(databaseValue: Long): Instant = Instant.ofEpochMilli(databaseValue)
    override fun encode(value: Instant): Long = value.toEpochMilli()
}
