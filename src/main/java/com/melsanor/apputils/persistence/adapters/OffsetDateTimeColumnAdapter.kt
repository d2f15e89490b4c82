package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A column adapter for OffsetDateTime that uses a given date-time format.
 *
 * Values are parsed with the [OffsetDateTime.FROM] query.
 */
open class OffsetDateTimeColumnAdapter(formatter: DateTimeFormatter) :
    DateStringColumnAdapter<OffsetDateTime>(formatter, OffsetDateTime.FROM)
