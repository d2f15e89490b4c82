/*
 * Values for the HttpClientType qualifier that select which NetworkModule client is injected.
 */
package se.tortetia.network

enum class Type {
    DEFAULT,
    REDIRECT_INTERCEPTING,
    AUTHENTICATED
}
