/*
 * Reads and deletes rows of the Clinic table, limited to rows whose type is 'specialist', on top
 * of SQLDelight's TransacterImpl. Each select comes in two forms: a generic one that passes the
 * sixteen columns to a caller's mapper lambda, and a short one that hands that lambda a Clinic or
 * SelectClinicsForRegion constructor. Cursor columns are read by position, and the identifier,
 * region and banners text is turned into domain types through the adapters in the Clinic.Adapter
 * given to the constructor. The selects that take a parameter use private inner Query subclasses
 * that bind the argument and listen on "Clinic", which is the table deleteAll names when it
 * notifies queries.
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
import se.tortetia.persistence.database.models.specialistClinic.SelectClinicsForRegion

public class SpecialistClinicQueries(
  driver: SqlDriver,
  private val ClinicAdapter: Clinic.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index in the order SELECT * returns them, so this mapping depends on
   * Clinic's column order; reordering the table would hand values to the wrong parameters. A NULL
   * in _id, identifier, name, region or type fails at `!!`, and a NULL banners column gives a null
   * list without calling the decoder.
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
    city: String?,
    street: String?,
    lat: Double?,
    long: Double?,
    direkt1177url: String?,
    banners: List<Banner>?,
  ) -> T): Query<T> = Query(1_950_486_499, arrayOf("Clinic"), driver, "SpecialistClinic.sq", "selectAll", """
      |SELECT *
      |FROM Clinic
      |WHERE Clinic.type = 'specialist'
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
      cursor.getString(10),
      cursor.getString(11),
      cursor.getDouble(12),
      cursor.getDouble(13),
      cursor.getString(14),
      cursor.getString(15)?.let { ClinicAdapter.bannersAdapter.decode(it) }
    )
  }

  /**
   * Builds each row into a Clinic, with arguments in the same order as the mapper parameters.
   */
  public fun selectAll(): Query<Clinic> = selectAll { _id, identifier, name, uri, bookingUrl,
      region, type, web, email, phone, city, street, lat, long, direkt1177url, banners ->
    Clinic(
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
   * Same column mapping as selectAll, but the SQL ends in LIMIT 1, so the query yields zero or one
   * row for the given identifier.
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
    city: String?,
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
      cursor.getString(10),
      cursor.getString(11),
      cursor.getDouble(12),
      cursor.getDouble(13),
      cursor.getString(14),
      cursor.getString(15)?.let { ClinicAdapter.bannersAdapter.decode(it) }
    )
  }

  /**
   * The lambda parameter is named identifier_ so it does not shadow the identifier argument that
   * is bound into the SQL.
   */
  public fun selectClinicById(identifier: ClinicIdentifier): Query<Clinic> = selectClinicById(identifier) { _id,
      identifier_, name, uri, bookingUrl, region, type, web, email, phone, city, street,
      lat, long, direkt1177url, banners ->
    Clinic(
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
   * Differs from the other selects in one column: city is a non-null String read with `!!`. This
   * matches the SQL's `city IS NOT NULL` condition, and removing that condition would let a NULL
   * city reach `!!` and throw.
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
   * region_ keeps the row's decoded region apart from the region argument used for binding.
   */
  public fun selectClinicsForRegion(region: Region): Query<SelectClinicsForRegion> =
      selectClinicsForRegion(region) { _id, identifier, name, uri, bookingUrl, region_, type,
      web, email, phone, city, street, lat, long, direkt1177url, banners ->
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
   * Lists each specialist region once, with the same `city IS NOT NULL` filter that
   * selectClinicsForRegion uses, so every region returned matches at least one row there. ORDER BY
   * sorts the stored text form of the region, not any ordering defined on Region.
   */
  public fun selectAllRegions(): Query<Region> = Query(-1_883_297_124, arrayOf("Clinic"), driver,
      "SpecialistClinic.sq", "selectAllRegions", """
  |SELECT DISTINCT region
  |FROM Clinic
  |WHERE Clinic.type = 'specialist'
  |    AND Clinic.city IS NOT NULL
  |ORDER BY region ASC
  """.trimMargin()) { cursor ->
    ClinicAdapter.regionAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * Removes only specialist rows; Clinic rows of other types stay.
   */
  public fun deleteAll() {
    driver.execute(-987_214_636, """DELETE FROM Clinic WHERE Clinic.type = 'specialist'""", 0)
    // Runs after the delete and emits "Clinic", the table the inner queries register their
    // listeners on, so those listeners hear about the change.
    notifyQueries(-987_214_636) { emit ->
      emit("Clinic")
    }
  }

  /**
   * Declared inner so it can use the outer instance's driver and ClinicAdapter when it executes
   * and when it adds or removes listeners.
   */
  private inner class SelectClinicByIdQuery<out T : Any>(
    public val identifier: ClinicIdentifier,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("Clinic", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Clinic", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(275_147_864, """
    |SELECT * FROM Clinic
    |WHERE identifier = ? AND Clinic.type = 'specialist'
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      // Encodes the identifier with the same adapter that decodes column 1, so the bound text is
      // in the form the column stores.
      bindString(0, ClinicAdapter.identifierAdapter.encode(identifier))
    }

    public override fun toString(): String = "SpecialistClinic.sq:selectClinicById"
  }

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
        driver.executeQuery(371_674_576, """
    |SELECT * FROM Clinic
    |WHERE region = ?
    |    AND Clinic.type = 'specialist'
    |    AND Clinic.city IS NOT NULL
    |ORDER BY name ASC
    """.trimMargin(), mapper, 1) {
      // Encodes the region through regionAdapter to match the text stored in the region column,
      // which is the same form selectAllRegions decodes.
      bindString(0, ClinicAdapter.regionAdapter.encode(region))
    }

    public override fun toString(): String = "SpecialistClinic.sq:selectClinicsForRegion"
  }
}
