/*
 * Maps BankID network models to their domain counterparts, with one extension function per type,
 * and copies the fields unchanged.
 */
package se.rentavan.feature.bankid

import se.rentavan.feature.bankid.data.model.BankIdCollect
import se.rentavan.feature.bankid.data.model.BankIdComplete
import se.rentavan.feature.bankid.model.BankIdAuthResponse
import se.tortetia.network.model.NetworkBankIdCompletionResult
import se.tortetia.network.model.NetworkBankIdInfo
import se.tortetia.network.model.NetworkBankIdLogInResult

/**
 * Fields are passed by position, so their order must match the BankIdCollect constructor: status,
 * completion URL, then message short name.
 */
internal fun NetworkBankIdLogInResult.asDomainModel(): BankIdCollect = BankIdCollect(status, completionUrl, messageShortName)
internal fun NetworkBankIdCompletionResult.asDomainModel() = BankIdComplete(code, sessionState)
/**
 * The network fields are handed to the domain under the same names.
 */
internal fun NetworkBankIdInfo.asDomainModel(): BankIdAuthResponse = BankIdAuthResponse(
    pollingUrl = pollingUrl,
    qrPollingUrl = qrPollingUrl,
    cancelUrl = cancelUrl,
    autostartToken = autostartToken,
    qrData = qrData,
)
