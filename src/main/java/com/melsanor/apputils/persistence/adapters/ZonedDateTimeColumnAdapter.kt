package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A column adapter for ZonedDateTime that uses a given date-time format.
 *
 * Values are parsed with the [ZonedDateTime.FROM] query.
 */
open class ZonedDateTimeColumnAdapter(formatter: DateTimeFormatter) :
    DateStringColumnAdapter<ZonedDateTime>(formatter, ZonedDateTime.FROM)
