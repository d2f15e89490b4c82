/*
 * Serializable lat and lon pair, both held as strings.
 */
package se.tortetia.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiGeo(
    val lat: String,
    val lon: String,
)
