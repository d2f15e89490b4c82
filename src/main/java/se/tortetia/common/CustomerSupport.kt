/*
 * Holds the support phone number and email as compile-time constants.
 */
package se.tortetia.common

object CustomerSupport {
    const val PHONE = "000-1234567"
    const val EMAIL = "mobileapp@support.example"
}
