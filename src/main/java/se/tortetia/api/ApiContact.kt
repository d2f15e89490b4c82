/*
 * Serializable contact record where city and phone are required, street may be null, and email and
 * web may be omitted.
 */
package se.tortetia.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiContact(
    val street: String?,
    val city: String,
    val phone: String,
    val email: String? = null,
    val web: String? = null,
)
