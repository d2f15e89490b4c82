/*
 * Retrofit calls on removalRequests: a POST files an account removal request and a GET reads its
 * status, both as raw bodies.
 */
package se.tortetia.api.ptj.account

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST

interface AccountApi {
    @POST("removalRequests")
    suspend fun removeAccountRequest(): Response<ResponseBody>

    @GET("removalRequests")
    suspend fun removeAccountStatus(): Response<ResponseBody>
}
