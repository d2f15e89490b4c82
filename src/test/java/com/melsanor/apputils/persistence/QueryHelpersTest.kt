/*
 * Tests the query helper extensions and the column adapters of this persistence package. A
 * hand-built Query over fixed string pairs feeds the helpers: each execution opens a cursor that
 * walks the rows in order, and the mapper turns each row into a Clinic. The list, map, multimap
 * and Rx helpers then consume those clinics. The second test encodes and decodes a value through
 * each adapter and expects the original value back.
 */
package com.melsanor.apputils.persistence

import com.melsanor.apputils.common.util.Optional
import com.melsanor.apputils.persistence.adapters.ISOInstantColumnAdapter
import com.melsanor.apputils.persistence.adapters.ISOLocalDateColumnAdapter
import com.melsanor.apputils.persistence.adapters.ISOZonedDateTimeColumnAdapter
import com.melsanor.apputils.persistence.adapters.InstantColumnAdapter
import com.melsanor.apputils.persistence.adapters.MoshiColumnAdapter
import com.melsanor.apputils.persistence.adapters.StringListColumnAdapter
import com.squareup.moshi.Moshi
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.db.SqlCursor
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class QueryHelpersTest {

    data class Clinic(val name: String, val region: String)

    /** A query over fixed rows of (name, region), read the way a generated query reads a cursor. */
    private fun query(vararg rows: Pair<String, String>): Query<Clinic> = object : Query<Clinic>(mutableListOf(), { Clinic(it.getString(0)!!, it.getString(1)!!) }) {
        // Each execute call returns a fresh cursor with row at -1, so the first next() lands on
        // row 0 and returns false once row reaches rows.size. Each helper call therefore sees
        // every row from the start.
        override fun execute() = object : SqlCursor {
            var row = -1
            override fun next() = ++row < rows.size
            // The pair is read as a two-element list, so column 0 is the name and column 1 is the
            // region.
            override fun getString(index: Int) = rows[row].toList()[index]
            // Only string columns are read by the mapper; the other getters answer null.
            override fun getLong(index: Int): Long? = null
            override fun getBytes(index: Int): ByteArray? = null
            override fun getDouble(index: Int): Double? = null
            override fun close() = Unit
        }
    }

    @Test
    fun rowsAreMappedListedAndGrouped() {
        val clinics = query("Ljungby" to "Kronoberg", "Växjö" to "Kronoberg", "Jönköping" to "Jönköping")

        assertEquals(listOf("Ljungby", "Växjö", "Jönköping"), clinics.executeAsList { name })
        // Both Ljungby and Växjö map to Kronoberg, and the expected entry is Växjö, the later row.
        assertEquals(Clinic("Växjö", "Kronoberg"), clinics.executeAsMap { region }["Kronoberg"])
        // Values are grouped per key in row order, so Kronoberg lists Ljungby before Växjö.
        assertEquals(mapOf("Kronoberg" to listOf("Ljungby", "Växjö"), "Jönköping" to listOf("Jönköping")), clinics.executeAsMultimap({ region }, { name }))
        assertEquals(listOf("Ljungby", "Växjö", "Jönköping"), Observable.just(clinics).mapToRows().map { it.name }.toList().blockingGet())
        // An empty query still emits exactly one Optional.Empty rather than nothing.
        assertEquals(listOf(Optional.Empty), Observable.just(query()).mapToOptional().toList().blockingGet())
    }

    /**
     * Encodes a value to its stored form S and decodes it back; the result must equal the input.
     */
    private fun <T : Any, S> ColumnAdapter<T, S>.roundTrip(value: T) = assertEquals(value, decode(encode(value)))

    @Test
    fun columnAdaptersRoundTrip() {
        InstantColumnAdapter.roundTrip(Instant.ofEpochMilli(1_700_000_000_123))
        // The 5-nanosecond part must survive the ISO text for the decoded Instant to be equal.
        ISOInstantColumnAdapter.roundTrip(Instant.ofEpochSecond(1_700_000_000, 5))
        ISOLocalDateColumnAdapter.roundTrip(LocalDate.of(2024, 2, 29))
        // ZonedDateTime equality also compares the zone, so the Stockholm zone id must come back
        // unchanged, not only the offset.
        ISOZonedDateTimeColumnAdapter.roundTrip(ZonedDateTime.of(2024, 3, 31, 12, 30, 0, 0, ZoneId.of("Europe/Stockholm")))
        assertEquals("2024-02-29", ISOLocalDateColumnAdapter.encode(LocalDate.of(2024, 2, 29)))
        // Spaces, embedded quotes and an empty element must all survive the list encoding.
        StringListColumnAdapter.roundTrip(listOf("a", "b \"c\"", ""))
        // An untyped Moshi list decodes JSON numbers as Double, so the round-trip value uses 1.0
        // rather than 1.
        MoshiColumnAdapter(Moshi.Builder().build().adapter(List::class.java)).roundTrip(listOf("x", 1.0))
    }
}
