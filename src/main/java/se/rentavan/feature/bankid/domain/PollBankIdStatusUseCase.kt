package se.rentavan.feature.bankid.domain

/**
 * QR-code polling uses half the plain interval: 1,000 versus 2,000.
 */
private const val POLL_TIMEOUT = 60_000L
private const val POLL_INTERVAL = 2_000L
private const val POLL_INTERVAL_QR_CODE = 1_000L
