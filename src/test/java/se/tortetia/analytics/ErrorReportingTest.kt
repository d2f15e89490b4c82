/*
 * Checks that ErrorReporting prefixes each Crashlytics log line with its id and a counter, that
 * logging with an exception records that exception, and that the counter rises after an exception
 * has been recorded.
 */
package se.tortetia.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorReportingTest {
    @Test
    fun messagesCarryTheSessionIdAndTheCountOfRecordedExceptions() {
        val reporting = ErrorReporting()
        val crashlytics = FirebaseCrashlytics.getInstance()
        val error = IllegalStateException("boom")

        reporting.log("first")
        reporting.log(error, "second")

        // The message logged with the exception still shows counter 1; only the next message shows
        // 2.
        assertEquals(
            listOf("ID:${reporting.id} Counter:1: first", "ID:${reporting.id} Counter:1: second"),
            crashlytics.messages.takeLast(2),
        )
        assertEquals(error, crashlytics.exceptions.last())
        reporting.log("third")
        assertEquals("ID:${reporting.id} Counter:2: third", crashlytics.messages.last())
    }
}
