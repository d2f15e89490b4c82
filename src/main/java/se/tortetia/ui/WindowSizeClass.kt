/*
 * Three buckets; ordinals rise from COMPACT to MEDIUM to EXPANDED.
 */
package se.tortetia.ui

enum class WindowSizeClass {
    COMPACT,
    MEDIUM,
    EXPANDED,
}
