/*
 * Sealed view actions for the BankId screen; OpenBankId and ForceQrCode carry nullable QR data,
 * while the other three carry nothing.
 */
package se.rentavan.feature.bankid.event

import se.tortetia.ui.ViewAction

sealed interface BankIdUiEvent: ViewAction {
    data object Back : BankIdUiEvent
    data object Login : BankIdUiEvent
    data object StartAuthenticate : BankIdUiEvent
    data class OpenBankId(val autostartToken: String, val qrData: String?) : BankIdUiEvent
    data class ForceQrCode(val qrData: String?): BankIdUiEvent
}
