/*
 * Carries one clinic's details as an immutable value: required identifier, name, region, type and
 * city, plus optional contact, web, booking and coordinate fields and an optional banner list.
 */
package se.tortetia.persistence.database.models.regularClinic

import se.tortetia.domain.Banner
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region

/**
 * The data class compares and hashes by all sixteen properties. A null banners value is distinct
 * from an empty list. Each of lat and long can be null on its own.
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
