package com.melsanor.apputils.network.api

/**
 * Thrown when an API request fails in the success-case, i.e. the request is fine but the server doesn't send a 200 OK
 * back or similar
 */
class ApiException(
    val statusCode: Int,
    val statusMessage: String,
) : Exception("$statusCode $statusMessage")
