/*
 * Sealed navigation actions for the BankId flow; BankId carries an autostart token and nullable QR
 * data.
 */
package se.rentavan.feature.bankid.event

import se.tortetia.ui.NavigationAction

sealed interface BankIdNavigationEvent : NavigationAction {
    data object ShowDoctrin : BankIdNavigationEvent
    data class BankId(
        val autostartToken: String,
        val qrData: String?
    ) : BankIdNavigationEvent
}
