package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A column adapter for LocalTime that uses a given date-time format.
 *
 * Values are parsed with the [LocalTime.FROM] query.
 */
open class LocalTimeColumnAdapter(formatter: DateTimeFormatter) :
    DateStringColumnAdapter<LocalTime>(formatter, LocalTime.FROM)
