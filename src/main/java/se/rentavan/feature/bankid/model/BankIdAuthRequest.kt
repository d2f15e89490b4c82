/*
 * Holds the single challenge string of a BankId authentication request.
 */
package se.rentavan.feature.bankid.model

data class BankIdAuthRequest(
    val challenge: String
)
