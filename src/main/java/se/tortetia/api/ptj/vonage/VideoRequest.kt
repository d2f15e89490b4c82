/*
 * Request body carrying only a video id, sent by the call-control POSTs.
 */
package se.tortetia.api.ptj.vonage

import kotlinx.serialization.Serializable

@Serializable
data class VideoRequest(
    val videoId: String
)
