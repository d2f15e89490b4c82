/*
 * Tells a forced app retirement apart from one the user may skip.
 */
package se.tortetia.remoteconfig

enum class AppRetirementType {
    REQUIRED,
    OPTIONAL,
}
