/*
 * Defines the database entry point. PtjDatabase joins four query groups under one Transacter, so
 * their calls can run inside shared transactions. createPtjDatabase then wires a driver together
 * with the column adapters that turn Clinic's identifier, region and banners into strings and
 * back.
 */
package se.tortetia.persistence.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.squareup.moshi.Moshi
import se.tortetia.persistence.database.adapters.BannersAdapter
import se.tortetia.persistence.database.adapters.ClinicIdentifierAdapter
import se.tortetia.persistence.database.adapters.RegionAdapter
import se.tortetia.persistence.database.models.Clinic
import se.tortetia.persistence.database.models.ClinicQueries
import se.tortetia.persistence.database.models.DentalClinicQueries
import se.tortetia.persistence.database.models.RegularClinicQueries
import se.tortetia.persistence.database.models.SpecialistClinicQueries
import se.tortetia.persistence.database.persistence.schema
import se.tortetia.persistence.database.persistence.newInstance

interface PtjDatabase: Transacter {
    val dentalClinicQueries: DentalClinicQueries
    val regularClinicQueries: RegularClinicQueries
    val specialistClinicQueries: SpecialistClinicQueries
    val clinicQueries: ClinicQueries
    
    companion object {
        /**
         * Computed on every access through the schema extension on the interface's class; nothing
         * is cached here.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = PtjDatabase::class.schema

        /**
         * Lets callers write PtjDatabase(driver, adapter) as if it were a constructor; the
         * instance comes from newInstance on the interface's class.
         */
        operator fun invoke(
            driver: SqlDriver,
            ClinicAdapter: Clinic.Adapter,
        ): PtjDatabase =
            PtjDatabase::class.newInstance(driver, ClinicAdapter)
    }
}

/**
 * All three adapters are singleton objects, so every database built here shares the same adapter
 * instances.
 */
fun createPtjDatabase(driver: SqlDriver, moshi: Moshi): PtjDatabase =
    PtjDatabase(
        driver,
        Clinic.Adapter(
            ClinicIdentifierAdapter,
            RegionAdapter,
            BannersAdapter
        )
    )
