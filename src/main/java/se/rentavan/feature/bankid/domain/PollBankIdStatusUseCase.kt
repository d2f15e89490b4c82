/*
 * Polls BankID status as a cold flow and refreshes QR data alongside for QR logins. Each
 * collection launches a status coroutine and, if needed, a QR coroutine. Both send into one
 * channel under a single 60-second timeout. A non-pending status stops both, and the timeout emits
 * Timeout instead.
 */
package se.rentavan.feature.bankid.domain

import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

import se.rentavan.feature.bankid.data.BankIdRepository
import se.rentavan.feature.bankid.debugLogBankIdAuth
import se.rentavan.feature.bankid.model.BankIdAuthenticate
import se.rentavan.feature.bankid.model.BankIdCollectStatus
import se.tortetia.network.KeycloakIdentityProvider

private const val POLL_TIMEOUT = 60_000L
private const val POLL_INTERVAL = 2_000L
private const val POLL_INTERVAL_QR_CODE = 1_000L

class PollBankIdStatusUseCase(
    private val repository: BankIdRepository,
    private val keycloakIdentityProvider: KeycloakIdentityProvider,
) {
    operator fun invoke(pollingData: BankIdAuthenticate, isQrCodeAuth: Boolean): Flow<BankIdCollectStatus> = channelFlow {
        // Declared outside withTimeout so the finally block can still cancel them.
        var refreshQrJob: Job? = null
        var bankIdStatusJob: Job? = null
        try {
            // With 2 s between polls plus request time, at most about 30 status requests fit
            // before the deadline.
            withTimeout(POLL_TIMEOUT_MILLIS) {
                refreshQrJob = if (isQrCodeAuth) {
                    launch {
                        // When refreshQrUrl is null this job finishes at once and sends no QR
                        // updates.
                        pollingData.refreshQrUrl?.run {
                            debugLogBankIdAuth("start polling qr code")
                            while (isActive) {
                                repository.refreshQrCode(url = this).run {
                                    send(BankIdCollectStatus.RefreshedQr(refreshedQr = this))
                                }
                                // The delay follows each send, so the first QR refresh is fetched
                                // immediately.
                                delay(QR_REFRESH_INTERVAL_MILLIS)
                            }
                        }
                    }
                } else {
                    null
                }
                bankIdStatusJob = launch {
                    debugLogBankIdAuth("start polling bank id status")
                    while (isActive) {
                        repository.bankIdCollectStatus(
                            authenticationId = pollingData.pollingUrl,
                        ).run {
                            (when (status) {
                                "complete" -> if (completionUrl != null) {
                                    // The header is null when there is no identity, and otherwise
                                    // it is "KEYCLOAK_IDENTITY=" followed by the identity.
                                    val keycloakIdentityHeader =
                                        keycloakIdentityProvider.identity?.run { "KEYCLOAK_IDENTITY=$this" }

                                    BankIdCollectStatus.Complete(
                                        keycloakIdentity = keycloakIdentityHeader,
                                        completionUrl = completionUrl,
                                    )
                                } else {
                                    // A "complete" status with no completion URL becomes a
                                    // BankIdError without rfa.
                                    BankIdCollectStatus.Error.BankIdError()
                                }

                                "failed" -> BankIdCollectStatus.Error.BankIdError(
                                    rfa = messageShortName
                                )

                                else -> BankIdCollectStatus.Pending
                            }).run {
                                send(this)
                                delay(POLLING_INTERVAL_MILLIS)
                                // Any non-Pending result is final. The QR job is cancelled, and
                                // cancel() ends this coroutine's loop. The 2 s delay runs first,
                                // so the flow closes about 2 s after the final status.
                                if (this !is BankIdCollectStatus.Pending) {
                                    refreshQrJob?.cancel()
                                    cancel()
                                }
                            }
                        }
                    }
                }
                // Joining both jobs keeps the timeout block open until polling stops or the
                // deadline passes.
                refreshQrJob?.join()
                bankIdStatusJob?.join()
            }
        } catch (e: TimeoutCancellationException) {
            // Collectors see the timeout as a status value, not as an exception.
            send(BankIdCollectStatus.Error.Timeout)
        } finally {
            refreshQrJob?.cancel()
            bankIdStatusJob?.cancel()
        }
    }

    companion object {
        private const val POLLING_INTERVAL_MILLIS = 2_000L
        private const val QR_REFRESH_INTERVAL_MILLIS = 1_000L
        private const val POLL_TIMEOUT_MILLIS = 60_000L
    }
}
