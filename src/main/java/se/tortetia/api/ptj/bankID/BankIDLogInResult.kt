/*
 * Serializable sign-in status; the message short name and completion URL default to null when
 * absent.
 */
package se.tortetia.api.ptj.bankID

import kotlinx.serialization.Serializable

@Serializable
data class BankIDLogInResult(
    val status: String,
    val messageShortName: String? = null,
    val completionUrl: String? = null,
)
