package se.rentavan.feature.bankid

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/**
 * A new PKCE code verifier on every read: 32 random bytes, base64url without padding (43 characters).
 */
internal val codeVerifier: String
    get() = ByteArray(32).also(SecureRandom()::nextBytes).toBase64Url()

/**
 * The PKCE S256 challenge of this verifier: base64url, without padding, of its SHA-256 digest.
 */
internal fun String.getCodeChallenge(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.US_ASCII)).toBase64Url()

private fun ByteArray.toBase64Url(): String = Base64.getUrlEncoder().withoutPadding().encodeToString(this)
