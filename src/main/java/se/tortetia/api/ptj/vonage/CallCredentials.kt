package se.tortetia.api.ptj.vonage

import kotlinx.serialization.Serializable

/** Http model for responses from ptj-api for call credentials */
@Serializable
data class CallCredentials(val data: CredentialsData)
