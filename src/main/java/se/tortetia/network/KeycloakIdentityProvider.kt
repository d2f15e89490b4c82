/*
 * Exposes a nullable identity string and an operation that clears it.
 */
package se.tortetia.network

interface KeycloakIdentityProvider {
    val identity: String?

    fun clear()
}
