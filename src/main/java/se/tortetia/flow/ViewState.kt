package se.tortetia.flow

import se.tortetia.network.BasicAuth

/**
 * State of the web flow screen. A new state starts loading with no error; host is the authority
 * of the patient web that basicAuth belongs to.
 */
data class ViewState(
    val host: String,
    val showDebug: Boolean,
    val basicAuth: BasicAuth?,
    val loading: Boolean = true,
    val error: Error? = null,
) {
    /**
     * The page could not be loaded. openInBrowserUrl is null when the clinic is not known.
     */
    data class Error(
        val openInBrowserUrl: String?,
        val clinicName: String?,
    )
}
