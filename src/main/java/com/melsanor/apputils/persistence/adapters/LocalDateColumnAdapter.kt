package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * A column adapter for LocalDate that uses a given date-time format.
 *
 * Values are parsed with the [LocalDate.FROM] query.
 */
open class LocalDateColumnAdapter(formatter: DateTimeFormatter) :
    DateStringColumnAdapter<LocalDate>(formatter, LocalDate.FROM)
