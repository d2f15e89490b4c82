/*
 * Sealed error cases for a timeout, a missing completion URL, or a failed collect.
 */
package se.rentavan.feature.bankid.domain

sealed class BankIdException: Exception() {
    data object Timeout: BankIdException()
    data object NoCompletionUrl: BankIdException()
    data class CollectFailure(val rfaMessage: String?): BankIdException()
}
