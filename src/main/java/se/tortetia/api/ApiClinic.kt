/*
 * Serializable data class for a clinic record read from the API, with snake_case JSON keys mapped
 * to its properties.
 */
package se.tortetia.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the JSON, but geo has no default, so its key must be
 * present even when its value is null.
 */
@Serializable
data class ApiClinic(
    val id: String,
    val name: String,
    val type: String,
    val contact: ApiContact? = null,
    val geo: ApiGeo?,
    @SerialName("doctrin_uri") val doctrinUri: String? = null,
    @SerialName("direkt_1177_uri") val direkt1177url: String? = null,
    @SerialName("frenda_uri") val frendaUri: String? = null,
    @SerialName("banners") val banners: List<ApiBanner> = emptyList()
)
