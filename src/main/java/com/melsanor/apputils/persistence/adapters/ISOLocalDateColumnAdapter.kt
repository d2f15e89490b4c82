package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.format.DateTimeFormatter

/** A LocalDate column adapter that uses the ISO_LOCAL_DATE date-time format. */
object ISOLocalDateColumnAdapter : LocalDateColumnAdapter(DateTimeFormatter.ISO_LOCAL_DATE)
