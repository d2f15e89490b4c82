/*
 * Stores a Region as its name string and rebuilds it by passing that string to Region.
 */
package se.tortetia.persistence.database.adapters

import app.cash.sqldelight.ColumnAdapter
import se.tortetia.domain.Region

object RegionAdapter : ColumnAdapter<Region, String> {
    override fun decode(databaseValue: String) = Region(databaseValue)
    override fun encode(value: Region) = value.name
}
