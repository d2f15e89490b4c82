/*
 * Injected by DentalWebView once the booking page has finished loading. It reports to the app through the
 * `Android` interface: the page is shown (onLoadComplete), a booking is made (onBookingComplete: the page now
 * offers the booked time as a calendar file) and the calendar file itself (onCalendarData, iCalendar text).
 * Calendar files behind blob: links reach the app through the web view's download listener instead.
 */
(function () {
    var calendarLink = 'a[href$=".ics"], a[href^="data:text/calendar"], a[download$=".ics"]';
    var booked = false;

    function checkBooking() {
        if (!booked && document.querySelector(calendarLink)) {
            booked = true;
            Android.onBookingComplete();
        }
    }

    document.addEventListener('click', function (event) {
        var link = event.target.closest && event.target.closest(calendarLink);
        if (!link || link.href.indexOf('blob:') === 0) {
            return;
        }
        event.preventDefault();
        fetch(link.href)
            .then(function (response) { return response.text(); })
            .then(function (data) { Android.onCalendarData(data); });
    }, true);

    new MutationObserver(checkBooking).observe(document.body, { childList: true, subtree: true });
    checkBooking();
    Android.onLoadComplete();
})();
