/*
 * Gives one SQL driver four clinic query objects and a schema that builds or upgrades the tables
 * they read. A new database gets the version 6 tables straight from create. An existing one goes
 * through migrate, which runs the numbered steps in migrateInternal in order and runs any
 * AfterVersion callbacks between them. The transactions from TransacterImpl and every query object
 * use the same driver.
 */
package se.tortetia.persistence.database.persistence

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import se.tortetia.persistence.database.PtjDatabase
import se.tortetia.persistence.database.models.Clinic
import se.tortetia.persistence.database.models.ClinicQueries
import se.tortetia.persistence.database.models.DentalClinicQueries
import se.tortetia.persistence.database.models.RegularClinicQueries
import se.tortetia.persistence.database.models.SpecialistClinicQueries

internal class PtjDatabaseImpl(
  driver: SqlDriver,
  ClinicAdapter: Clinic.Adapter,
) : TransacterImpl(driver), PtjDatabase {
  /**
   * All four query objects get the same driver and the same ClinicAdapter, so each one decodes
   * Clinic rows in the same way.
   */
  override val clinicQueries: ClinicQueries = ClinicQueries(driver, ClinicAdapter)

  override val dentalClinicQueries: DentalClinicQueries = DentalClinicQueries(driver,
      ClinicAdapter)

  override val regularClinicQueries: RegularClinicQueries = RegularClinicQueries(driver,
      ClinicAdapter)

  override val specialistClinicQueries: SpecialistClinicQueries = SpecialistClinicQueries(driver,
      ClinicAdapter)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Version 6 matches the last step in migrateInternal, which upgrades 5 to 6. Migrating from 1
    // to 6 gives the same Clinic table and the same region and type indexes that create builds
    // directly.
    override val version: Long
      get() = 6

    // Builds the version 6 layout in a single pass with no migration steps. So direkt1177url and
    // banners are part of the table from the start, not added by ALTER.
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE Clinic (
          |    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    identifier TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    uri TEXT,
          |    bookingUrl TEXT,
          |    region TEXT NOT NULL,
          |    type TEXT NOT NULL,
          |    web TEXT,
          |    email TEXT,
          |    phone TEXT,
          |    city TEXT,
          |    street TEXT,
          |    lat REAL,
          |    long REAL,
          |    direkt1177url TEXT,
          |    banners TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, "CREATE INDEX index_region ON Clinic(region)", 0)
      driver.execute(null, "CREATE INDEX index_type ON Clinic(type)", 0)
      return QueryResult.Unit
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // Migrate up to each callback's version in order, run the callback, then finish the rest
      var lastVersion = oldVersion
      // Only callbacks with oldVersion <= afterVersion < newVersion run, in ascending order.
      // Example: old 2, new 6, one callback at 3. migrateInternal(2, 4) runs steps 2 and 3, then
      // the callback runs and lastVersion becomes 4.
      callbacks.filter { oldVersion <= it.afterVersion && it.afterVersion < newVersion }.sortedBy {
          it.afterVersion }.forEach { callback ->
        migrateInternal(driver, lastVersion, callback.afterVersion + 1)
        callback.block(driver)
        lastVersion = callback.afterVersion + 1
      }
      // Finishes the steps after the last callback, which in the example is migrateInternal(4, 6).
      // If the last callback sits at newVersion - 1, lastVersion already equals newVersion and
      // nothing more runs.
      if (lastVersion < newVersion) migrateInternal(driver, lastVersion, newVersion)
      return QueryResult.Unit
    }

    // Each block upgrades version N to N+1 and runs only when oldVersion <= N < newVersion. The
    // blocks run in ascending order, so later blocks act on the tables the earlier ones left.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null,
            """
            |CREATE TABLE DentalClinic (
            |    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    identifier TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    uri TEXT,
            |    bookingUrl TEXT NOT NULL,
            |    region TEXT NOT NULL,
            |    speciality TEXT,
            |    description TEXT NOT NULL,
            |    openingHours TEXT NOT NULL,
            |    email TEXT,
            |    phone TEXT,
            |    city TEXT,
            |    street TEXT,
            |    lat REAL,
            |    long REAL
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE INDEX index_dental_region ON DentalClinic(region)", 0)
      }
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null,
            """
            |CREATE TABLE SpecialistClinicId (
            |    identifier TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE
            |)
            """.trimMargin(), 0)
        // The existing Clinic table is dropped and built again, so its rows are discarded and not
        // copied. IF EXISTS lets this step run even when no Clinic table exists.
        driver.execute(null, "DROP TABLE IF EXISTS Clinic", 0)
        driver.execute(null,
            """
            |CREATE TABLE Clinic (
            |    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    identifier TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    uri TEXT NOT NULL,
            |    region TEXT NOT NULL,
            |    city TEXT,
            |    street TEXT,
            |    lat REAL,
            |    long REAL,
            |    showInApp INTEGER NOT NULL DEFAULT 0
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE INDEX index_region ON Clinic(region)", 0)
      }
      if (oldVersion <= 3 && newVersion > 3) {
        // This step removes all three earlier tables. So DentalClinic exists only at versions 2
        // and 3, and SpecialistClinicId only at version 3.
        driver.execute(null, "DROP TABLE IF EXISTS SpecialistClinicId", 0)
        driver.execute(null, "DROP TABLE IF EXISTS Clinic", 0)
        driver.execute(null, "DROP TABLE IF EXISTS DentalClinic", 0)
        driver.execute(null,
            """
            |CREATE TABLE Clinic (
            |    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    identifier TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    uri TEXT,
            |    bookingUrl TEXT,
            |    region TEXT  NOT NULL,
            |    type TEXT NOT NULL,
            |    web TEXT,
            |    email TEXT,
            |    phone TEXT,
            |    city TEXT,
            |    street TEXT,
            |    lat REAL,
            |    long REAL
            |)
            """.trimMargin(), 0)
        driver.execute(null, "CREATE INDEX index_region ON Clinic(region)", 0)
        driver.execute(null, "CREATE INDEX index_type ON Clinic(type)", 0)
      }
      if (oldVersion <= 4 && newVersion > 4) {
        // ADD COLUMN keeps the existing rows, and for them the new column is null.
        driver.execute(null, "ALTER TABLE Clinic ADD COLUMN direkt1177url TEXT", 0)
      }
      if (oldVersion <= 5 && newVersion > 5) {
        driver.execute(null, "ALTER TABLE Clinic ADD COLUMN banners TEXT", 0)
      }
      return QueryResult.Unit
    }
  }
}
