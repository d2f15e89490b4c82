package se.rentavan.feature.bankid

import timber.log.Timber

/**
 * Traces a step of the BankID login in the debug log.
 */
internal fun debugLogBankIdAuth(message: String) {
    Timber.tag("BankIdAuth").d(message)
}
