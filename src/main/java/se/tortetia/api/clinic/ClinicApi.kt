/*
 * Retrofit endpoint listing all clinics; the primary, specialist and dental query flags are each
 * sent as true unless overridden.
 */
package se.tortetia.api.clinic

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import se.tortetia.api.ApiClinicsBody

interface ClinicApi {
    @GET("all-clinics")
    suspend fun fetchClinics(
        @Query("primary") primary: Boolean = true,
        @Query("specialist") specialist: Boolean = true,
        @Query("dental") dental: Boolean = true
    ): Response<ApiClinicsBody>
}
