/*
 * Serializable holder for the API key, session ID and token of a Vonage session.
 */
package se.tortetia.api.ptj.vonage

import kotlinx.serialization.Serializable

@Serializable
data class VonageSessionInfo(val apiKey: String, val sessionId: String, val token: String)
