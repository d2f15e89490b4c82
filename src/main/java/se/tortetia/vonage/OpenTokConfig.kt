/*
 * Holds the OpenTok API key, session ID and token as compile-time constants.
 */
package se.tortetia.vonage

object OpenTokConfig {
    const val API_KEY = "YOUR_OPENTOK_API_KEY"
    const val SESSION_ID = "YOUR_OPENTOK_SESSION_ID"
    const val TOKEN = "YOUR_OPENTOK_TOKEN"
}
