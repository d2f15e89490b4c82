/*
 * Immutable profile screen snapshot, replaced through copy on each update.
 */
package se.tortetia.profile

data class ViewState(
    val name: String = "",
    val requestExist: Boolean,
)
