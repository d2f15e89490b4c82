/*
 * Drives the dental booking screen in Robolectric, once as the user reaches it from the dental tab
 * and once as a bare DentalWebView. The page's callbacks (load complete, booking complete,
 * calendar data, load error) are called directly on the view. The test then reads back which of
 * the loading, error, close and done views are visible, which URL and script were loaded, and the
 * calendar insert intent built from the iCalendar text. The second test also sends calendar data
 * from a background thread and with no calendar app, covering the hop to the main thread and the
 * error toast.
 */
package se.tortetia.dentalweb

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.view.children
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import se.tortetia.ptj24.R as AppR
import se.tortetia.ptj24.RunningApp
import se.tortetia.ptj24.clinics

@RunWith(RobolectricTestRunner::class)
class DentalWebTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A main-frame GET for the booking URL, passed to onReceivedError together with the host
     * lookup error below.
     */
    private val request = object : WebResourceRequest {
        override fun getUrl() = Uri.parse("https://booking.example/tv-centrum")
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
    private val error = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }

    /**
     * Builds a minimal VEVENT with CRLF line endings in which only the start line varies; DTEND
     * stays at 09:45, so a start of 090000 gives a 45-minute event.
     */
    private fun ics(start: String) =
        "BEGIN:VEVENT\r\n$start\r\nDTEND:20250314T094500\r\nSUMMARY:Tandläkarbesök\r\nLOCATION:Tandvägen 3\r\nEND:VEVENT\r\n"

    @Test
    fun bookTimeOpensTheClinicsBookingPageWhichTellsTheScreenWhatItShows() {
        val app = RunningApp(stored = clinics)
        app.select(AppR.id.dental_item)
        listOf("Välj mottagning", "Jönköping", "Klinik tv-centrum", "Boka tid").forEach(app::tap)
        val screen = app.fragment<DentalWebFragment>()!!.requireView()
        val page = screen.findViewById<ViewGroup>(R.id.webview_container).children.single() as DentalWebView
        // Compares each view's own visibility flag, not isShown, so a view counts as shown even
        // under a hidden parent; the list order is loader, error, close, done.
        val shown = { ids: List<Int> -> ids.map { screen.findViewById<View>(it).visibility == View.VISIBLE } }
        val loading = listOf(R.id.view_loading, R.id.layout_error, R.id.close, R.id.done)

        assertEquals("https://booking.example/tv-centrum", shadowOf(page).lastLoadedUrl)
        assertEquals("Boka tid", screen.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(listOf(true, false, true, false), shown(loading))

        // The page finished loading gets the script; then it calls the app as the booking goes on.
        shadowOf(page).webViewClient.onPageFinished(page, "https://booking.example/tv-centrum")
        // The injected script must equal the bundled main.js asset, which is read again here for
        // the comparison.
        assertEquals(context.assets.open("main.js").reader().readText(), shadowOf(page).lastEvaluatedJavascript)
        // The view registers itself as the Android JavaScript interface, so the calls below are
        // the ones the page would make.
        val android = shadowOf(page).getJavascriptInterface("Android") as DentalWebView
        android.onLoadComplete()
        app.settle()
        assertEquals(listOf(false, false, true, false), shown(loading))
        assertEquals(View.VISIBLE, page.visibility)
        android.onBookingComplete()
        app.settle()
        assertEquals(listOf(false, false, false, true), shown(loading))
        android.onCalendarData(ics("DTSTART:20250314T090000"))
        val insert = shadowOf(app.activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI), listOf(insert.action, insert.data))
        // GregorianCalendar months are zero-based, so 2 is March; both expected times are built in
        // the default zone, giving 09:00 to 09:45 on 14 March 2025.
        assertEquals(
            listOf(GregorianCalendar(2025, 2, 14, 9, 0).timeInMillis, GregorianCalendar(2025, 2, 14, 9, 45).timeInMillis),
            listOf(insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)),
        )
        // SUMMARY fills both the title and the description.
        assertEquals(
            listOf("Tandläkarbesök", "Tandläkarbesök", "Tandvägen 3"),
            listOf(CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION)
                .map { insert.getStringExtra(it) },
        )

        // A failed load shows the error with retry, which loads the page again.
        shadowOf(page).webViewClient.onReceivedError(page, request, error)
        app.settle()
        assertEquals(listOf(false, true), shown(loading.take(2)))
        screen.findViewById<View>(R.id.retry).performClick()
        app.settle()
        assertEquals(listOf(true, false), shown(loading.take(2)))
        assertEquals(1, shadowOf(page).reloadInvocations)
    }

    @Test
    fun calendarDataFromThePagesThreadIsReadForAllDayAndZonedEventsOrExplainedWithoutACalendar() {
        val page = DentalWebView("https://booking.example/tv-eksjo", Robolectric.setupActivity(Activity::class.java))
        // The call runs on a second thread that is joined before the main looper idles, so the
        // intent exists only after the work posted to the main thread has run; a VALUE=DATE start
        // begins at local midnight.
        Thread { page.onCalendarData(ics("DTSTART;VALUE=DATE:20250314")) }.apply { start() }.join()
        ShadowLooper.idleMainLooper()
        val allDay = shadowOf(context).nextStartedActivity
        assertEquals(GregorianCalendar(2025, 2, 14).timeInMillis, allDay.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))

        page.onCalendarData(ics("DTSTART;TZID=Europe/Stockholm:20250314T090000"))
        val zoned = shadowOf(context).nextStartedActivity
        assertEquals(GregorianCalendar(2025, 2, 14, 9, 0).timeInMillis, zoned.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))

        // A calendar export: a time zone block first, UTC times, a colon in the summary and a duration.
        page.onCalendarData(
            "BEGIN:VCALENDAR\r\nBEGIN:VTIMEZONE\r\nTZID:Europe/Stockholm\r\nBEGIN:STANDARD\r\nDTSTART:19701025T030000\r\n" +
                "END:STANDARD\r\nEND:VTIMEZONE\r\nBEGIN:VEVENT\r\nDTSTART:20250314T080000Z\r\nDURATION:PT45M\r\n" +
                "SUMMARY:Tandvård: kontroll\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n",
        )
        val exported = shadowOf(context).nextStartedActivity
        // 08:00 UTC on 14 March 2025 is 20161 days and 8 hours after the epoch, 1741939200000 ms,
        // in any default zone; the VTIMEZONE block's 1970 DTSTART comes earlier in the text, so
        // this shows the event's own start is the one read.
        assertEquals(1741939200000, exported.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        // The title keeps everything after the first colon of the line, including its own colon.
        assertEquals("Tandvård: kontroll", exported.getStringExtra(CalendarContract.Events.TITLE))

        // From here Robolectric throws for any intent that no activity resolves, as on a device
        // without a calendar app, and the view answers with this toast.
        shadowOf(context).checkActivities(true)
        page.onCalendarData(ics("DTSTART:20250314T090000"))
        assertEquals("Ett fel inträffade, det går inte att öppna kalendern för tillfället.", ShadowToast.getTextOfLatestToast())
    }
}
