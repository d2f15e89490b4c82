/*
 * Maps a ClinicIdentifier to its identifier string and back, wrapping the stored string unchanged
 * when reading.
 */
package se.tortetia.persistence.database.adapters

import app.cash.sqldelight.ColumnAdapter
import se.tortetia.domain.ClinicIdentifier

object ClinicIdentifierAdapter: ColumnAdapter<ClinicIdentifier, String> {
    override fun decode(databaseValue: String) = ClinicIdentifier(databaseValue)
    override fun encode(value: ClinicIdentifier) = value.identifier
}
