package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.format.DateTimeFormatter

/** An OffsetDateTime column adapter that uses the ISO_OFFSET_DATE_TIME date-time format. */
object ISOOffsetDateTimeColumnAdapter : OffsetDateTimeColumnAdapter(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
