package se.tortetia.api.ptj.vonage

import kotlinx.serialization.Serializable

/** Http model for responses from ptj-api for call session id */
@Serializable
data class CallSessionInfo(val data: SessionData)
