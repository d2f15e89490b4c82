/*
 * Bundles the polling, QR polling and cancel URLs with the autostart token and QR data,
 * serializable via kotlinx.serialization.
 */
package se.rentavan.feature.bankid.model

import kotlinx.serialization.Serializable

@Serializable
data class BankIdInfo(
    val pollingUrl: String,
    val qrPollingUrl: String,
    val cancelUrl: String,
    val autostarttoken: String,
    val qrData: String
)
