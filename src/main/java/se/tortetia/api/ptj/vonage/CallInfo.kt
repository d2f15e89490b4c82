package se.tortetia.api.ptj.vonage

import kotlinx.serialization.Serializable

/**
 * Http model for the responses that the vonage call endpoints from ptj-api produces.
 */
@Serializable
data class CallInfo(
    val status: String,
    val session: CallSessionInfo? = null,
    val credentials: CallCredentials? = null
)
