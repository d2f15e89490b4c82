/*
 * Exception carrying a fixed message for responses that came back with an empty body.
 */
package se.tortetia.network

class EmptyResponseException : Exception("Response returned empty body")
