package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.format.DateTimeFormatter

/** A LocalTime column adapter that uses the ISO_LOCAL_TIME date-time format. */
object ISOLocalTimeColumnAdapter : LocalTimeColumnAdapter(DateTimeFormatter.ISO_LOCAL_TIME)
