/*
 * Row model for a clinic. Nullable fields mirror optional columns, while identifier, region and
 * banners hold domain types that the nested Adapter converts to and from strings.
 */
package se.tortetia.persistence.database.models

import app.cash.sqldelight.ColumnAdapter
import se.tortetia.domain.Banner
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region

data class Clinic(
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
    val city: String?,
    val street: String?,
    val lat: Double?,
    val long: Double?,
    val direkt1177url: String?,
    val banners: List<Banner>?,
) {
    /**
     * Holds one ColumnAdapter per custom-typed column; createPtjDatabase supplies it when building
     * the database.
     */
    class Adapter(
        val identifierAdapter: ColumnAdapter<ClinicIdentifier, String>,
        val regionAdapter: ColumnAdapter<Region, String>,
        val bannersAdapter: ColumnAdapter<List<Banner>, String>,
    )
}
