/*
 * Holds one dental clinic as an immutable value. The id, identifier, name, region, type and city
 * are required, while the contact, link, coordinate and banner fields may be null; a null banners
 * list is distinct from an empty one.
 */
package se.tortetia.persistence.database.models

import se.tortetia.domain.Banner
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region

data class SelectDentalClinicById(
    val _id: Long,
    val identifier: ClinicIdentifier,
    val name: String,
    val uri: String?,
    val bookingUrl: String?,
    val region: Region,
    val type: String,
    val web: String?,
    val email: String?,
    val phone: String?,
    val city: String,
    val street: String?,
    val lat: Double?,
    val long: Double?,
    val direkt1177url: String?,
    val banners: List<Banner>?
)
