package se.tortetia.api.ptj.bankID

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The OpenID Connect token response; refreshExpiresIn is in seconds.
 */
@Serializable
data class BankIdTokenResult(
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("refresh_token")
    val refreshToken: String,
    @SerialName("id_token")
    val idToken: String,
    @SerialName("refresh_expires_in")
    val refreshExpiresIn: Long,
)
