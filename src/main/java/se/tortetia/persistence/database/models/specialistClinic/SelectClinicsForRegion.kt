/*
 * Holds the same sixteen clinic fields as the class of the same name in the regularClinic package,
 * but as a separate type. Values of one cannot be passed where the other is expected.
 */
package se.tortetia.persistence.database.models.specialistClinic

import se.tortetia.domain.Banner
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region

/**
 * Only name, identifier, region, type, city and _id must be present. Every other field may be
 * null, so readers check each one, including each coordinate.
 */
data class SelectClinicsForRegion(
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
