/*
 * Carries the same clinic fields as SelectDentalClinicById, but as a separate type. Because it is
 * a data class, two instances with equal field values compare equal and hash alike.
 */
package se.tortetia.persistence.database.models

import se.tortetia.domain.Banner
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region

data class SelectDentalClinicsByRegion(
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
