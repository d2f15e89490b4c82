/*
 * Serializable banner with a required type and a url that defaults to null when absent.
 */
package se.tortetia.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiBanner(
    val type: ApiBannerType,
    val url: String? = null
)
