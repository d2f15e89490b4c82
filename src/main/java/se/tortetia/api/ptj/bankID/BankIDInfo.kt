/*
 * Serializable record of five required strings: polling, QR-polling and cancel URLs, autostart
 * token, QR data.
 */
package se.tortetia.api.ptj.bankID

import kotlinx.serialization.Serializable

@Serializable
data class BankIDInfo(
    val pollingUrl: String,
    val qrPollingUrl: String,
    val cancelUrl: String,
    val autostarttoken: String,
    val qrData: String,
)
