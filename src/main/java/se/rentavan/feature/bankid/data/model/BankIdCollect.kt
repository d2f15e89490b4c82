/*
 * Result of one status poll: status text, optional completion URL, short message.
 */
package se.rentavan.feature.bankid.data.model

data class BankIdCollect(val status: String, val completionUrl: String?, val messageShortName: String? = null)
