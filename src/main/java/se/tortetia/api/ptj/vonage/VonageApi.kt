/*
 * Suspending Retrofit endpoints to start, await, end or abort a video call by its id, where
 * Response wrappers let callers check HTTP errors without exceptions.
 */
package se.tortetia.api.ptj.vonage

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface VonageApi {
    @POST("initcall")
    suspend fun initCall(@Body request: VideoRequest): Response<ResponseBody>

    /**
     * Here the id travels in the URL path rather than in a JSON body.
     */
    @GET("waitforanswer/{videoId}")
    suspend fun waitForAnswer(@Path("videoId") videoId: String): Response<CallInfo>

    @POST("patient-end")
    suspend fun endCall(@Body request: VideoRequest): Response<ResponseBody>

    @POST("patient-abort")
    suspend fun abortCall(@Body request: VideoRequest): Response<ResponseBody>
}
