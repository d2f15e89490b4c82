package se.rentavan.feature.bankid.state

/**
 * Sealed, so when over it is exhaustive; Loading and NoInternetConnection have no collect-status
 * counterpart.
 */
sealed class BankIdUiState {
    /**
     * No state has been decided on yet.
     */
    data object Loading : BankIdUiState()

    /**
     * Something went wrong during the sign-in process.
     */
    sealed class Error : BankIdUiState() {
        /**
         * Unlike the collect error, rfa has no default, so it must be passed explicitly.
         */
        data class BankIdError(val rfa: String?) : Error()

        data object Timeout : Error()

        data object NoInternetConnection : Error()
    }

    /**
     * User has finished authentication and has been redirected and gotten valid cookies on backend.
     */
    data class LoggedIn(val keycloakIdentity: String?) : BankIdUiState()

    /**
     * User has started the sign-in process.
     */
    data class Pending(
        // AppCode to set as autostarttoken for direct bankId app open
        val autostartToken: String,
        val qrData: String?,
        val isQrCode: Boolean
    ) : BankIdUiState()

    /**
     * User has finished the sign-in process.
     */
    data object Authenticated : BankIdUiState()
}
