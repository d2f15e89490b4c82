/*
 * Exposes the clinic tables of a SQLDelight database as coroutine flows of domain Clinic objects,
 * and replaces or clears the stored clinics. Each read chains a generated query through asFlow,
 * runs it on Dispatchers.IO and maps each row into a Clinic with the same column-to-argument
 * mapping. Region lists come straight from the queries without mapping. Writes go through
 * clinicQueries inside a transaction; active read flows that SQLDelight links to the changed
 * tables re-run and emit fresh lists once the transaction commits.
 */
package se.tortetia.persistence.database

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import se.tortetia.common.LatLng
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.ClinicUri
import se.tortetia.domain.Region
import se.tortetia.domain.Type
import se.tortetia.domain.toType
import se.tortetia.persistence.database.models.SelectAll
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, the flow properties below are built once and shared by every injector, though
 * each collector runs its own query.
 */
@Singleton
class ClinicManager @Inject constructor(
    private val database: PtjDatabase
) {

    /**
     * Flows are cold: the query runs only when collected, and again each time SQLDelight reports a
     * change to the tables it reads.
     */
    val regularClinicRegions: Flow<List<Region>> =
        database.regularClinicQueries.selectAllRegions().asFlow().mapToList(Dispatchers.IO)

    val specialistClinicRegions: Flow<List<Region>> =
        database.specialistClinicQueries.selectAllRegions().asFlow().mapToList(Dispatchers.IO)

    val dentalClinicRegions: Flow<List<Region>> =
        database.dentalClinicQueries.selectAllRegions().asFlow().mapToList(Dispatchers.IO)

    /**
     * Each row becomes a Clinic in which the uri column is passed twice, once parsed through
     * ClinicUri.fromUri when it is non-null and once as the raw string; a null banners column
     * becomes an empty list.
     */
    val regularClinics: Flow<List<Clinic>> =
        database.regularClinicQueries.selectAll().asFlow().mapToList(Dispatchers.IO).map { clinics ->
            clinics.map { clinic ->
                Clinic(
                    clinic.identifier,
                    clinic.name,
                    clinic.uri?.let(ClinicUri::fromUri),
                    clinic.direkt1177url,
                    clinic.uri,
                    clinic.bookingUrl,
                    clinic.region.name,
                    clinic.phone,
                    clinic.web,
                    clinic.email,
                    clinic.type.toType(),
                    clinic.city,
                    clinic.street,
                    LatLng.ofNullable(clinic.lat, clinic.long),
                    clinic.banners ?: emptyList()
                )
            }
        }

    /**
     * Same mapping as regularClinics, but over the specialist clinic query set.
     */
    val specialistClinics: Flow<List<Clinic>> =
        database.specialistClinicQueries.selectAll().asFlow().mapToList(Dispatchers.IO).map { clinics ->
            clinics.map { clinic ->
                Clinic(
                    clinic.identifier,
                    clinic.name,
                    clinic.uri?.let(ClinicUri::fromUri),
                    clinic.direkt1177url,
                    clinic.uri,
                    clinic.bookingUrl,
                    clinic.region.name,
                    clinic.phone,
                    clinic.web,
                    clinic.email,
                    clinic.type.toType(),
                    clinic.city,
                    clinic.street,
                    LatLng.ofNullable(clinic.lat, clinic.long),
                    clinic.banners ?: emptyList()
                )
            }
        }

    /**
     * Reads through selectAllDentalClinics rather than a selectAll, with the same row-to-Clinic
     * mapping.
     */
    val dentalClinics: Flow<List<Clinic>> =
        database.dentalClinicQueries.selectAllDentalClinics().asFlow().mapToList(Dispatchers.IO).map { clinics ->
            clinics.map { clinic ->
                Clinic(
                    clinic.identifier,
                    clinic.name,
                    clinic.uri?.let(ClinicUri::fromUri),
                    clinic.direkt1177url,
                    clinic.uri,
                    clinic.bookingUrl,
                    clinic.region.name,
                    clinic.phone,
                    clinic.web,
                    clinic.email,
                    clinic.type.toType(),
                    clinic.city,
                    clinic.street,
                    LatLng.ofNullable(clinic.lat, clinic.long),
                    clinic.banners ?: emptyList()
                )
            }
        }

    /**
     * Returns a new flow on every call, so callers that keep one flow per region avoid re-creating
     * the query.
     */
    fun dentalClinicsForRegion(region: Region): Flow<List<Clinic>> {
        // The region is handed to the query as-is; the Clinic keeps only region.name as its region
        // value.
        return database.dentalClinicQueries.selectDentalClinicsByRegion(region).asFlow().mapToList(Dispatchers.IO).map { clinics ->
            clinics.map { clinic ->
                Clinic(
                    clinic.identifier,
                    clinic.name,
                    clinic.uri?.let(ClinicUri::fromUri),
                    clinic.direkt1177url,
                    clinic.uri,
                    clinic.bookingUrl,
                    clinic.region.name,
                    clinic.phone,
                    clinic.web,
                    clinic.email,
                    clinic.type.toType(),
                    clinic.city,
                    clinic.street,
                    LatLng.ofNullable(clinic.lat, clinic.long),
                    clinic.banners ?: emptyList()
                )
            }
        }
    }

    fun regularClinicsForRegion(region: Region): Flow<List<Clinic>> {
        // Only the query differs from dentalClinicsForRegion; the mapping is identical.
        return database.regularClinicQueries.selectClinicsForRegion(region).asFlow().mapToList(Dispatchers.IO).map { clinics ->
            clinics.map { clinic ->
                Clinic(
                    clinic.identifier,
                    clinic.name,
                    clinic.uri?.let(ClinicUri::fromUri),
                    clinic.direkt1177url,
                    clinic.uri,
                    clinic.bookingUrl,
                    clinic.region.name,
                    clinic.phone,
                    clinic.web,
                    clinic.email,
                    clinic.type.toType(),
                    clinic.city,
                    clinic.street,
                    LatLng.ofNullable(clinic.lat, clinic.long),
                    clinic.banners ?: emptyList()
                )
            }
        }
    }

    fun specialistClinicsForRegion(region: Region): Flow<List<Clinic>> {
        // Uses specialistClinicQueries.selectClinicsForRegion, then the shared row-to-Clinic
        // mapping.
        return database.specialistClinicQueries.selectClinicsForRegion(region).asFlow().mapToList(Dispatchers.IO).map { clinics ->
            clinics.map { clinic ->
                Clinic(
                    clinic.identifier,
                    clinic.name,
                    clinic.uri?.let(ClinicUri::fromUri),
                    clinic.direkt1177url,
                    clinic.uri,
                    clinic.bookingUrl,
                    clinic.region.name,
                    clinic.phone,
                    clinic.web,
                    clinic.email,
                    clinic.type.toType(),
                    clinic.city,
                    clinic.street,
                    LatLng.ofNullable(clinic.lat, clinic.long),
                    clinic.banners ?: emptyList()
                )
            }
        }
    }

    /**
     * Emits only when a row with this id exists; with no row, filterNotNull drops the null and the
     * flow keeps waiting instead of completing.
     */
    fun regularClinicById(id: ClinicIdentifier): Flow<Clinic> {
        return database.regularClinicQueries.selectClinicById(id)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
            .filterNotNull()
            .map { clinic ->
                Clinic(
                    clinic.identifier,
                    clinic.name,
                    clinic.uri?.let(ClinicUri::fromUri),
                    clinic.direkt1177url,
                    clinic.uri,
                    clinic.bookingUrl,
                    clinic.region.name,
                    clinic.phone,
                    clinic.web,
                    clinic.email,
                    clinic.type.toType(),
                    clinic.city,
                    clinic.street,
                    LatLng.ofNullable(clinic.lat, clinic.long),
                    clinic.banners ?: emptyList()
                )
            }
    }

    fun specialistClinicById(id: ClinicIdentifier): Flow<Clinic> {
        // Same shape as regularClinicById, reading the specialist query set.
        return database.specialistClinicQueries.selectClinicById(id)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
            .filterNotNull()
            .map { clinic ->
                Clinic(
                    clinic.identifier,
                    clinic.name,
                    clinic.uri?.let(ClinicUri::fromUri),
                    clinic.direkt1177url,
                    clinic.uri,
                    clinic.bookingUrl,
                    clinic.region.name,
                    clinic.phone,
                    clinic.web,
                    clinic.email,
                    clinic.type.toType(),
                    clinic.city,
                    clinic.street,
                    LatLng.ofNullable(clinic.lat, clinic.long),
                    clinic.banners ?: emptyList()
                )
            }
    }

    fun dentalClinicById(id: ClinicIdentifier): Flow<Clinic> {
        // Reads through clinicQueries.selectById, the same query set that insertClinics and
        // deleteClinics write to.
        return database.clinicQueries.selectById(id)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
            .filterNotNull()
            .map { clinic ->
                Clinic(
                    clinic.identifier,
                    clinic.name,
                    clinic.uri?.let(ClinicUri::fromUri),
                    clinic.direkt1177url,
                    clinic.uri,
                    clinic.bookingUrl,
                    clinic.region.name,
                    clinic.phone,
                    clinic.web,
                    clinic.email,
                    clinic.type.toType(),
                    clinic.city,
                    clinic.street,
                    LatLng.ofNullable(clinic.lat, clinic.long),
                    clinic.banners ?: emptyList()
                )
            }
    }

    /**
     * Replaces the whole clinic table with the given list; an empty list leaves the table empty.
     */
    fun insertClinics(clinics: List<Clinic>) {
        // Delete and inserts share one transaction, so readers never see the table half rewritten,
        // and if any insert throws, the rollback keeps the previous rows.
        database.transaction {
            // Clearing first means clinics missing from the new list disappear instead of
            // lingering from an earlier load.
            database.clinicQueries.deleteAll()
            // Only the path of doctrinClinicUri is stored, or null when it is absent; region text
            // is wrapped back into a Region, and lat and long are split out of latLng, both null
            // when it is null.
            clinics.forEach { clinic ->
                database.clinicQueries.insert(
                    clinic.identifier,
                    clinic.name,
                    clinic.doctrinClinicUri?.path,
                    clinic.frendaUri,
                    Region(clinic.region),
                    clinic.type.toLowerCaseString(),
                    clinic.web,
                    clinic.email,
                    clinic.phone,
                    clinic.city,
                    clinic.street,
                    clinic.latLng?.lat,
                    clinic.latLng?.long,
                    clinic.direkt1177url,
                    clinic.banners
                )
            }
        }
    }

    /**
     * Removes every stored clinic; active read flows then emit empty lists, and ById flows emit
     * nothing further.
     */
    fun deleteClinics() {
        database.transaction {
            database.clinicQueries.deleteAll()
        }
    }

    /**
     * Builds a Clinic from a SelectAll row with the same mapping the flows above write out inline,
     * e.g. uri, lat and long taken straight from the row's columns.
     */
    private fun SelectAll.toDomain() = Clinic(
        identifier,
        name,
        uri?.let(ClinicUri::fromUri),
        direkt1177url,
        uri,
        bookingUrl,
        region.name,
        phone,
        web,
        email,
        type.toType(),
        city,
        street,
        LatLng.ofNullable(lat, long),
        banners ?: emptyList()
    )
}

/**
 * Lowercases the enum's toString(), so a value printing as ABC is stored as abc; changing toString
 * would change the stored text.
 */
private fun Type.toLowerCaseString(): String {
    return toString().lowercase()
}
