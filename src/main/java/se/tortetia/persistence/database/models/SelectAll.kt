/*
 * Holds one Clinic row as sixteen immutable fields in table column order, with identifier, region
 * and banners already in domain form; the data class gives value equality and copy.
 */
package se.tortetia.persistence.database.models

import se.tortetia.domain.Banner
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region

public data class SelectAll(
  public val _id: Long,
  public val identifier: ClinicIdentifier,
  public val name: String,
  public val uri: String?,
  public val bookingUrl: String?,
  public val region: Region,
  public val type: String,
  public val web: String?,
  public val email: String?,
  public val phone: String?,
  public val city: String,
  public val street: String?,
  public val lat: Double?,
  public val long: Double?,
  public val direkt1177url: String?,
  public val banners: List<Banner>?,
)
