package com.melsanor.apputils.persistence.adapters

import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

/** An Instant column adapter that uses the ISO_INSTANT date-time format. */
object ISOInstantColumnAdapter : DateStringColumnAdapter<Instant>(DateTimeFormatter.ISO_INSTANT, Instant.FROM)
