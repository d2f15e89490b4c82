package se.tortetia.network.model

import se.tortetia.api.ptj.bankID.BankIDLogInResult
import se.tortetia.api.ptj.bankID.BankIdTokenResult
import se.tortetia.api.ptj.bankID.RefreshQrCode

/**
 * The status of a BankID order; the same body as [BankIDLogInResult].
 */
typealias NetworkBankIdLogInResult = BankIDLogInResult

/**
 * The tokens of a login; the same body as [BankIdTokenResult].
 */
typealias NetworkBankIdTokenResult = BankIdTokenResult

/**
 * The QR data of an order; the same body as [RefreshQrCode].
 */
typealias NetworkRefreshQrCode = RefreshQrCode
