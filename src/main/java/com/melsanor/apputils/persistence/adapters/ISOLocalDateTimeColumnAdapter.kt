package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.format.DateTimeFormatter

/** A LocalDateTime column adapter that uses the ISO_LOCAL_DATE_TIME date-time format. */
object ISOLocalDateTimeColumnAdapter : LocalDateTimeColumnAdapter(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
