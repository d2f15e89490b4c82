/*
 * Serializable pair of code and session state; sessionState uses the JSON key session_state.
 */
package se.tortetia.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetworkBankIdCompletionResult(
    val code: String,
    @SerialName("session_state")
    val sessionState: String,
)
