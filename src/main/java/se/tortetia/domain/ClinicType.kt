/*
 * Enumerates three clinic categories: general clinic, specialist and dental.
 */
package se.tortetia.domain

enum class ClinicType {
    CLINIC, SPECIALIST, DENTAL
}
