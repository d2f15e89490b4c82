/*
 * Immutable screen state whose name stays empty until a user is known.
 */
package se.tortetia.profile.removeaccount

data class ViewState(
    val name: String = "",
    val loading: Boolean,
    val showError: Boolean
)
