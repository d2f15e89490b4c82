/*
 * Serializable holder of polling, QR-polling and cancel URLs plus QR data, with JSON keys matching
 * the property names.
 */
package se.tortetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetworkBankIdInfo(
    val pollingUrl: String,
    val qrPollingUrl: String,
    val cancelUrl: String,
    @SerialName("autostarttoken")
    val autostartToken: String,
    val qrData: String,
)
