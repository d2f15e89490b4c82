/*
 * BankId authentication response whose five fields, three URLs, autostart token and QR data, are
 * all non-null.
 */
package se.rentavan.feature.bankid.model

data class BankIdAuthResponse(
    val pollingUrl: String,
    val qrPollingUrl: String,
    val cancelUrl: String,
    val autostartToken: String,
    val qrData: String
)
