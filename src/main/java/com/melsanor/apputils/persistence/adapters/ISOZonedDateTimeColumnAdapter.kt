package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.format.DateTimeFormatter

/** A ZonedDateTime column adapter that uses the ISO_ZONED_DATE_TIME date-time format. */
object ISOZonedDateTimeColumnAdapter : ZonedDateTimeColumnAdapter(DateTimeFormatter.ISO_ZONED_DATE_TIME)
