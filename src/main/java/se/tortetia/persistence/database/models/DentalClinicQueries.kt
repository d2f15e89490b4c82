/*
 * Reads dental clinic rows from the shared Clinic table through an SqlDriver, turning the
 * identifier, region and banners columns into domain types with the adapters passed in, and
 * deletes those rows. Each select returns a lazy Query whose row mapper reads columns by position
 * 0 to 15, so the table's column order must match these mappers. The filtered selects use inner
 * query classes that bind their argument when run and listen for changes to the whole Clinic
 * table. deleteAll notifies those listeners after deleting so that open queries re-run. Every
 * select keeps only type 'dental' rows with a non-null city, while deleteAll removes dental rows
 * whatever their city.
 */
package se.tortetia.persistence.database.models

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import se.tortetia.domain.Banner
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region

/**
 * ClinicAdapter supplies the identifier, region and banners adapters, used to decode columns when
 * reading and to encode bind arguments when filtering.
 */
public class DentalClinicQueries(
  driver: SqlDriver,
  private val ClinicAdapter: Clinic.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns go to the mapper in table order. The `!!` on id, identifier, name, region, type and
   * city means a NULL in any of them throws a NullPointerException rather than reaching the
   * mapper. lat and long pass through as nullable doubles, and banners are decoded only when the
   * column is non-null.
   */
  public fun <T : Any> selectAllDentalClinics(mapper: (
    _id: Long,
    identifier: ClinicIdentifier,
    name: String,
    uri: String?,
    bookingUrl: String?,
    region: Region,
    type: String,
    web: String?,
    email: String?,
    phone: String?,
    city: String,
    street: String?,
    lat: Double?,
    long: Double?,
    direkt1177url: String?,
    banners: List<Banner>?,
  ) -> T): Query<T> = Query(-1705761449, arrayOf("Clinic"), driver, "DentalClinic.sq",
      "selectAllDentalClinics", """
  |SELECT *
  |FROM Clinic
  |WHERE Clinic.type = 'dental'
  |    AND city IS NOT NULL
  |ORDER BY name ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      ClinicAdapter.identifierAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      ClinicAdapter.regionAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getDouble(12),
      cursor.getDouble(13),
      cursor.getString(14),
      cursor.getString(15)?.let { ClinicAdapter.bannersAdapter.decode(it) }
    )
  }

  /**
   * Passes the SelectAllDentalClinics constructor reference as the mapper, so each row becomes one
   * instance.
   */
  public fun selectAllDentalClinics(): Query<SelectAllDentalClinics> = selectAllDentalClinics(
      ::SelectAllDentalClinics)

  /**
   * The mapper's region parameter is named region_ so it does not clash with the filter argument.
   * No SQL runs until the query's results are requested.
   */
  public fun <T : Any> selectDentalClinicsByRegion(region: Region, mapper: (
    _id: Long,
    identifier: ClinicIdentifier,
    name: String,
    uri: String?,
    bookingUrl: String?,
    region_: Region,
    type: String,
    web: String?,
    email: String?,
    phone: String?,
    city: String,
    street: String?,
    lat: Double?,
    long: Double?,
    direkt1177url: String?,
    banners: List<Banner>?,
  ) -> T): Query<T> = SelectDentalClinicsByRegionQuery(region) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      ClinicAdapter.identifierAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      ClinicAdapter.regionAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getDouble(12),
      cursor.getDouble(13),
      cursor.getString(14),
      cursor.getString(15)?.let { ClinicAdapter.bannersAdapter.decode(it) }
    )
  }

  public fun selectDentalClinicsByRegion(region: Region): Query<SelectDentalClinicsByRegion> =
      selectDentalClinicsByRegion(region, ::SelectDentalClinicsByRegion)

  /**
   * Each region appears once even if many clinics share it. A region whose rows are all non-dental
   * or have no city is left out. Ordering follows the stored text, not any order defined on
   * Region.
   */
  public fun selectAllRegions(): Query<Region> = Query(-1628638179, arrayOf("Clinic"), driver,
      "DentalClinic.sq", "selectAllRegions", """
  |SELECT DISTINCT region
  |FROM Clinic
  |WHERE Clinic.type = 'dental'
  |    AND Clinic.city IS NOT NULL
  |ORDER BY region ASC
  """.trimMargin()) { cursor ->
    ClinicAdapter.regionAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * LIMIT 1 in the query class means the result holds zero or one row, even if several rows share
   * the identifier.
   */
  public fun <T : Any> selectDentalClinicById(identifier: ClinicIdentifier, mapper: (
    _id: Long,
    identifier_: ClinicIdentifier,
    name: String,
    uri: String?,
    bookingUrl: String?,
    region: Region,
    type: String,
    web: String?,
    email: String?,
    phone: String?,
    city: String,
    street: String?,
    lat: Double?,
    long: Double?,
    direkt1177url: String?,
    banners: List<Banner>?,
  ) -> T): Query<T> = SelectDentalClinicByIdQuery(identifier) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      ClinicAdapter.identifierAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      ClinicAdapter.regionAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getDouble(12),
      cursor.getDouble(13),
      cursor.getString(14),
      cursor.getString(15)?.let { ClinicAdapter.bannersAdapter.decode(it) }
    )
  }

  public fun selectDentalClinicById(identifier: ClinicIdentifier): Query<SelectDentalClinicById> =
      selectDentalClinicById(identifier, ::SelectDentalClinicById)

  public fun deleteAll() {
    driver.execute(-42483085, """DELETE FROM Clinic WHERE Clinic.type = 'dental'""", 0)
    // Tells listeners on "Clinic" that the table changed, so queries observing it re-run instead
    // of keeping rows that were just deleted.
    notifyQueries(-42483085) { emit ->
      emit("Clinic")
    }
  }

  /**
   * Inner, so it can reach the outer instance's driver and ClinicAdapter when executing.
   */
  private inner class SelectDentalClinicsByRegionQuery<out T : Any>(
    public val region: Region,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens to the whole Clinic table, so a change to any row, including non-dental ones,
     * triggers a re-query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("Clinic", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Clinic", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1495070043, """
    |SELECT * FROM Clinic
    |WHERE region = ?
    |    AND Clinic.type = 'dental'
    |    AND Clinic.city IS NOT NULL
    |ORDER BY name ASC
    """.trimMargin(), mapper, 1) {
      // Binds the encoded region to the only placeholder. It matches rows only if encode yields
      // the same text that is stored in the region column.
      bindString(0, ClinicAdapter.regionAdapter.encode(region))
    }

    override fun toString(): String = "DentalClinic.sq:selectDentalClinicsByRegion"
  }

  private inner class SelectDentalClinicByIdQuery<out T : Any>(
    public val identifier: ClinicIdentifier,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("Clinic", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Clinic", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1076516011, """
    |SELECT * FROM Clinic
    |WHERE identifier = ?
    |    AND Clinic.type = 'dental'
    |    AND Clinic.city IS NOT NULL
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      // Binds the encoded identifier to the only placeholder. Encoding must produce the stored
      // form, or no row matches and the result is empty.
      bindString(0, ClinicAdapter.identifierAdapter.encode(identifier))
    }

    override fun toString(): String = "DentalClinic.sq:selectDentalClinicById"
  }
}
