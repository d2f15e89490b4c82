/*
 * Serializable body holding a list of regions, where individual entries may be null.
 */
package se.tortetia.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiClinicsBody(
    val regions: List<ApiRegion?>,
)
