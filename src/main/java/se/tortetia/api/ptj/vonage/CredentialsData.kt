/*
 * Holds an API key and token as a kotlinx.serialization-encodable value.
 */
package se.tortetia.api.ptj.vonage

import kotlinx.serialization.Serializable

@Serializable
data class CredentialsData(
    val apiKey: String,
    val token: String
)
