/*
 * Lets callers get the schema and build a database through PtjDatabase::class, and the result is
 * typed as the PtjDatabase interface. Both members hand back PtjDatabaseImpl's Schema or a new
 * PtjDatabaseImpl.
 */
@file:JvmName("PtjDatabaseImplKt")

package se.tortetia.persistence.database.persistence

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import se.tortetia.persistence.database.PtjDatabase
import se.tortetia.persistence.database.models.Clinic
import kotlin.reflect.KClass

internal val KClass<PtjDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = PtjDatabaseImpl.Schema

internal fun KClass<PtjDatabase>.newInstance(driver: SqlDriver, ClinicAdapter: Clinic.Adapter):
    PtjDatabase = PtjDatabaseImpl(driver, ClinicAdapter)
