/*
 * Reads, inserts and clears rows of the Clinic table through an SqlDriver, converting identifier,
 * region and banners between domain types and stored strings with the adapters held in
 * Clinic.Adapter. selectById returns a lazy Query whose execution binds the encoded identifier and
 * maps each cursor row by column position, while insert and deleteAll write directly. After each
 * write, notifyQueries emits the table name "Clinic". That reaches listeners that SelectByIdQuery
 * registered under the same name, so observers of selectById learn the table changed.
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

public class ClinicQueries(
  driver: SqlDriver,
  private val ClinicAdapter: Clinic.Adapter,
) : TransacterImpl(driver) {
  /**
   * Each column is read by its position in SELECT *, so the indices 0 to 15 must follow the
   * table's column order. Non-null columns are asserted with !!, and banners is decoded only when
   * its stored string is present.
   */
  public fun <T : Any> selectById(identifier: ClinicIdentifier, mapper: (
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
  ) -> T): Query<T> = SelectByIdQuery(identifier) { cursor ->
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
   * Convenience overload that passes the Clinic constructor as the mapper, field for field in the
   * same order.
   */
  public fun selectById(identifier: ClinicIdentifier): Query<Clinic> = selectById(identifier) { _id, identifier_, name, uri, bookingUrl, region, type, web, email, phone, city, street, lat, long, direkt1177url, banners ->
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

  public fun insert(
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
  ) {
    // _id is left out of the column list, so its value comes from the database; bind indices 0 to
    // 14 follow the column list order.
    driver.execute(1129334026, """
        |INSERT INTO Clinic(identifier, name, uri, bookingUrl, region, type, web, email, phone, city, street, lat, long, direkt1177url, banners)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 15) {
          bindString(0, ClinicAdapter.identifierAdapter.encode(identifier))
          bindString(1, name)
          bindString(2, uri)
          bindString(3, bookingUrl)
          bindString(4, ClinicAdapter.regionAdapter.encode(region))
          bindString(5, type)
          bindString(6, web)
          bindString(7, email)
          bindString(8, phone)
          bindString(9, city)
          bindString(10, street)
          bindDouble(11, lat)
          bindDouble(12, long)
          bindString(13, direkt1177url)
          bindString(14, banners?.let { ClinicAdapter.bannersAdapter.encode(it) })
        }
    // Without this, queries listening on "Clinic" would not be told about the new row.
    notifyQueries(1129334026) { emit ->
      emit("Clinic")
    }
  }

  public fun deleteAll() {
    driver.execute(1536960517, """DELETE FROM Clinic""", 0)
    notifyQueries(1536960517) { emit ->
      emit("Clinic")
    }
  }

  /**
   * Holds the identifier so each execution rebinds the same value; LIMIT 1 means at most one row
   * reaches the mapper.
   */
  private inner class SelectByIdQuery<out T : Any>(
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
        driver.executeQuery(1275599039, """
    |SELECT * FROM Clinic
    |WHERE identifier = ?
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      bindString(0, ClinicAdapter.identifierAdapter.encode(identifier))
    }

    override fun toString(): String = "Clinic.sq:selectById"
  }
}
