package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * A column adapter for LocalDateTime that uses a given date-time format.
 *
 * Values are parsed with the [LocalDateTime.FROM] query.
 */
open class LocalDateTimeColumnAdapter(formatter: DateTimeFormatter) :
    DateStringColumnAdapter<LocalDateTime>(formatter, LocalDateTime.FROM)
