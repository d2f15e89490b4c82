package com.melsanor.apputils.persistence.adapters

import com.squareup.sqldelight.ColumnAdapter
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.TemporalAccessor
import org.threeten.bp.temporal.TemporalQuery

/**
 * A column adapter that stores a date or time as text written by [formatter], and reads it back
 * with [query].
 */
open class DateStringColumnAdapter<T : TemporalAccessor>(
    private val formatter: DateTimeFormatter,
    private val query: TemporalQuery<T>,
) : ColumnAdapter<T, String> {
    override fun decode(databaseValue: String): T = formatter.parse(databaseValue, query)

    override fun encode(value: T): String = formatter.format(value)
}
