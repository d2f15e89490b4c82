/*
 * Wraps the video-call endpoints of VonageApiService, passing each videoId through and unwrapping
 * every API response with unwrapApiResponse before returning it.
 */
package se.tortetia.core.repositories

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody
import se.tortetia.api.ptj.VonageApiService
import se.tortetia.api.ptj.vonage.CallInfo
import se.tortetia.network.unwrapApiResponse

@Singleton
class VonageRepository @Inject constructor(
    private val vonageApiService: VonageApiService
) {
    suspend fun initCall(videoId: String): ResponseBody =
        vonageApiService.initVideoCall(videoId).unwrapApiResponse()

    /**
     * Returns parsed CallInfo rather than a raw ResponseBody, unlike the other three calls.
     */
    suspend fun waitForAnswer(videoId: String): CallInfo =
        vonageApiService.waitForAnswer(videoId).unwrapApiResponse()

    suspend fun endCall(videoId: String): ResponseBody = vonageApiService.endCall(videoId).unwrapApiResponse()

    suspend fun abortCall(videoId: String): ResponseBody = vonageApiService.abortCall(videoId).unwrapApiResponse()
}
