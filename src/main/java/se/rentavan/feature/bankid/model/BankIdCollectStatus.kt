package se.rentavan.feature.bankid.model

/**
 * Result of one collect poll. Because the class is sealed, a when over it is exhaustive, so adding
 * a subtype forces every consumer to handle it. Complete's identity is nullable, so a finished
 * sign-in may carry no identity.
 */
sealed class BankIdCollectStatus {
    /**
     * Complete state returned from either being already logged in and redirected
     * or from a successful BankID sign-in which has been redirected.
     *
     * @property keycloakIdentity the identity of the logged in user as kept by KeyCloak.
     *
     * @param completionUrl the URL that has been redirected on backend with the session cookies
     */
    data class Complete(
        val keycloakIdentity: String?,
        val completionUrl: String
    ) : BankIdCollectStatus()

    /**
     * Something went wrong while collecting the status.
     */
    sealed class Error : BankIdCollectStatus() {
        /**
         * A human-readable string explaining the action we want the user to take in the authentication service
         * Maps to the RFA code returned from BankID, sent forward from backend.
         *
         * @param rfa the RFA value returned from the backend if any
         */
        data class BankIdError(
            val rfa: String? = null
        ) : Error()

        /**
         * Signals that the collect has timed out.
         */
        data object Timeout : Error()
    }

    /**
     * Signals that user hasn't started the sign-in process.
     */
    data object Pending : BankIdCollectStatus()

    /**
     * Time to refresh the QR code data.
     *
     * @property refreshedQr the qrData that can be used to generate a QR code
     */
    data class RefreshedQr(val refreshedQr: String) : BankIdCollectStatus()
}
