/*
 * Carries the same fields as SelectAllDentalClinics in a separate immutable data class, so values
 * of one type cannot be passed where the other is expected.
 */
package se.tortetia.persistence.database.models

import se.tortetia.domain.Banner
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region

/**
 * Because the two types are distinct, changing a field here does not change
 * SelectAllDentalClinics, and the two can drift apart.
 */
data class SelectClinicById(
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
