/*
 * Serializable record linking a video id to its org, case, session and state.
 */
package se.tortetia.api.ptj.vonage

import kotlinx.serialization.Serializable

@Serializable
data class SessionData(
    val videoId: String,
    val orgId: String,
    val caseId: String,
    val sessionId: String,
    val currentState: String
)
