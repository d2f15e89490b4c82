package se.tortetia.api.ptj.bankID

import kotlinx.serialization.Serializable
import se.tortetia.network.model.NetworkBankIdCompletionResult

/**
 * The current QR data of a BankID order.
 */
@Serializable
data class RefreshQrCode(
    val qrData: String,
)

/**
 * The code and session state of a completed login; the same body as [NetworkBankIdCompletionResult].
 */
typealias BankIdCompletionResult = NetworkBankIdCompletionResult
