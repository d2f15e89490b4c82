/*
 * Enum with two constants; as a Kotlin enum it is Serializable and has ordinals 0 for NotSelected
 * and 1 for Invalid.
 */
package se.tortetia.home

enum class ClinicSelectionRequiredType {
    NotSelected,
    Invalid,
}
