package se.tortetia.core

/**
 * Json Web Token.
 * @param header decoded header.
 * @param body decoded body.
 * @param original of json web token without any modification.
 * */
data class JWT(val header: String, val body: String, val original: String)
