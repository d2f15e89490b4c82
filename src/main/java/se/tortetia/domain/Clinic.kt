/*
 * Holds one clinic's identifier, name, region, links, contact details, address, optional map
 * position and banners; the links, contact and address fields may be null, and banners default to
 * an empty list.
 */
package se.tortetia.domain

import se.tortetia.common.LatLng

data class Clinic(
    val identifier: ClinicIdentifier,
    val name: String,
    val doctrinClinicUri: ClinicUri?,
    val direkt1177url: String?,
    val doctrinUrl: String?,
    val frendaUri: String?,
    val region: String,
    val phone: String?,
    val web: String?,
    val email: String?,
    val type: Type,
    val city: String?,
    val street: String?,
    val latLng: LatLng?,
    val banners: List<Banner> = listOf()
)
