/*
 * Result of a completed login; its code is passed on to start the session.
 */
package se.rentavan.feature.bankid.data.model

data class BankIdComplete(val code: String, val sessionState: String)
