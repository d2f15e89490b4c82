/*
 * Reads and clears clinic rows of type 'primary' through a SQL driver, turning each cursor row
 * into a caller-chosen object. Each select has a mapper form that reads the sixteen columns by
 * position and a plain form that passes that mapper a row class. Stored identifier, region and
 * banner text passes through the adapter's decode on reads and encode on bound parameters. All
 * queries listen on the Clinic table, and deleteAll notifies that table, so live queries re-run
 * after a delete.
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
import se.tortetia.persistence.database.models.regularClinic.SelectClinicsForRegion

/**
 * Subclasses TransacterImpl, so callers can group these calls in transactions; ClinicAdapter holds
 * the codecs for the identifier, region and banners columns.
 */
public class RegularClinicQueries(
  driver: SqlDriver,
  private val ClinicAdapter: Clinic.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index in SELECT * order, so the table's column order must match these
   * positions. A SQL NULL in a column read with !! throws; the WHERE on city is what keeps column
   * 10 non-null here. lat and long stay null when the stored value is null.
   */
  public fun <T : Any> selectAll(mapper: (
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
  ) -> T) = Query(1373330542, arrayOf("Clinic"), driver, "RegularClinic.sq", "selectAll",
      """
  |SELECT *
  |FROM Clinic
  |WHERE Clinic.type = 'primary'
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
   * Packs every column into SelectAll, in the same order as the mapper parameters.
   */
  public fun selectAll(): Query<SelectAll> = selectAll { _id, identifier, name, uri,
      bookingUrl, region, type, web, email, phone, city, street, lat, long,
      direkt1177url, banners ->
    SelectAll(
      _id,
      identifier,
      name,
      uri,
      bookingUrl,
      region,
      type,
      web,
      email,
      phone,
      city,
      street,
      lat,
      long,
      direkt1177url,
      banners
    )
  }

  /**
   * Builds a SelectClinicsForRegionQuery, whose execute binds the region, and reuses the same
   * positional column mapping as selectAll.
   */
  public fun <T : Any> selectClinicsForRegion(region: Region, mapper: (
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
  ) -> T): Query<T> = SelectClinicsForRegionQuery(region) { cursor ->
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
   * The lambda names its region parameter region_ so it does not shadow the method's region
   * argument; the row's own region value is what gets stored.
   */
  public fun selectClinicsForRegion(region: Region): Query<SelectClinicsForRegion> =
      selectClinicsForRegion(region) { _id, identifier, name, uri, bookingUrl, region_, type,
      web, email, phone, city, street, lat, long, direkt1177url,
      banners ->
    SelectClinicsForRegion(
      _id,
      identifier,
      name,
      uri,
      bookingUrl,
      region_,
      type,
      web,
      email,
      phone,
      city,
      street,
      lat,
      long,
      direkt1177url,
      banners
    )
  }

  /**
   * DISTINCT gives one row per region. The sort runs on the stored text before decoding, so the
   * order follows the encoded form, not the Region type.
   */
  public fun selectAllRegions(): Query<Region> = Query(614185905, arrayOf("Clinic"), driver,
      "RegularClinic.sq", "selectAllRegions", """
  |SELECT DISTINCT region
  |FROM Clinic
  |WHERE Clinic.type = 'primary'
  |    AND Clinic.city IS NOT NULL
  |ORDER BY region ASC
  """.trimMargin()) { cursor ->
    ClinicAdapter.regionAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * Feeds SelectClinicByIdQuery, which adds LIMIT 1, so the query yields at most one row.
   */
  public fun <T : Any> selectClinicById(identifier: ClinicIdentifier, mapper: (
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
  ) -> T): Query<T> = SelectClinicByIdQuery(identifier) { cursor ->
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
   * identifier_ carries the row's decoded identifier, which avoids clashing with the method
   * argument of the same name.
   */
  public fun selectClinicById(identifier: ClinicIdentifier): Query<SelectClinicById> =
      selectClinicById(identifier) { _id, identifier_, name, uri, bookingUrl, region, type,
      web, email, phone, city, street, lat, long, direkt1177url,
      banners ->
    SelectClinicById(
      _id,
      identifier_,
      name,
      uri,
      bookingUrl,
      region,
      type,
      web,
      email,
      phone,
      city,
      street,
      lat,
      long,
      direkt1177url,
      banners
    )
  }

  /**
   * Removes only rows whose type is 'primary'; rows of other types remain.
   */
  public fun deleteAll() {
    driver.execute(-1564370593, """DELETE FROM Clinic WHERE Clinic.type = 'primary'""", 0)
    // Runs after the delete so that any query listening on Clinic re-reads a table already
    // stripped of those rows.
    notifyQueries(-1564370593) { emit ->
      emit("Clinic")
    }
  }

  /**
   * Declared inner so that execute can reach the outer driver and ClinicAdapter; the identifier is
   * kept so each execution binds the same value.
   */
  private inner class SelectClinicByIdQuery<out T : Any>(
    public val identifier: ClinicIdentifier,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the Clinic table, so any notify that emits "Clinic", such as the one in
     * deleteAll, reaches this listener.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("Clinic", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Clinic", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1522336403, """
    |SELECT * FROM Clinic
    |WHERE identifier = ?
    |    AND Clinic.type = 'primary'
    |    AND Clinic.city IS NOT NULL
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      // Encoding through the adapter used for decoding makes the bound value match the stored
      // text; the parameter index starts at zero.
      bindString(0, ClinicAdapter.identifierAdapter.encode(identifier))
    }

    public override fun toString(): String = "RegularClinic.sq:selectClinicById"
  }

  /**
   * Same shape as SelectClinicByIdQuery, but it binds a region and returns every matching row
   * sorted by name.
   */
  private inner class SelectClinicsForRegionQuery<out T : Any>(
    public val region: Region,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("Clinic", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Clinic", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1417018149, """
    |SELECT * FROM Clinic
    |WHERE region = ?
    |    AND Clinic.type = 'primary'
    |    AND Clinic.city IS NOT NULL
    |ORDER BY name ASC
    """.trimMargin(), mapper, 1) {
      // The region is stored in encoded form, so it must be encoded with regionAdapter before it
      // can be compared in the WHERE clause.
      bindString(0, ClinicAdapter.regionAdapter.encode(region))
    }

    /**
     * This label names the source file and query, which helps identify the query in logs.
     */
    public override fun toString(): String = "RegularClinic.sq:selectClinicsForRegion"
  }
}
