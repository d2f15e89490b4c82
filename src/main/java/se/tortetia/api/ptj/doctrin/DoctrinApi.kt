/*
 * Declares a Retrofit GET to a caller-supplied URL, sending the given cookie and returning only
 * the status.
 */
package se.tortetia.api.ptj.doctrin

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface DoctrinApi {
    /**
     * With no path here, the whole address comes from the url argument.
     */
    @GET
    suspend fun logout(
        @Url url: String,
        @Header("Cookie") cookie: String
    ): Response<Void>
}
