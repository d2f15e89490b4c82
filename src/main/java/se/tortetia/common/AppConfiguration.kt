/*
 * Enumerates three configuration values, DEBUG, QA and RELEASE, carrying no extra data.
 */
package se.tortetia.common

enum class AppConfiguration {
    DEBUG,
    QA,
    RELEASE;
}
