/*
 * BankId authentication data; QR data and its refresh URL may be null, unlike the token and other
 * URLs.
 */
package se.rentavan.feature.bankid.model

data class BankIdAuthenticate(
    val autostartToken: String,
    val pollingUrl: String,
    val qrData: String?,
    val refreshQrUrl: String?,
    val cancelUrl: String
)
