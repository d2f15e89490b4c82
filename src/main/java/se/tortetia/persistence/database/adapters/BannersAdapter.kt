/*
 * Stores a clinic's banner list in one text column as JSON, using the default
 * kotlinx.serialization Json both ways.
 */
package se.tortetia.persistence.database.adapters

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.tortetia.domain.Banner

object BannersAdapter : ColumnAdapter<List<Banner>, String> {
    /**
     * Malformed or mismatched JSON throws here instead of yielding an empty list.
     */
    override fun decode(databaseValue: String): List<Banner> = Json.decodeFromString<List<Banner>>(databaseValue)

    override fun encode(value: List<Banner>): String = Json.encodeToString<List<Banner>>(value)
}
