/*
 * Serializable region with a name and a clinic list that is null when omitted and may hold null
 * entries.
 */
package se.tortetia.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiRegion(val name: String, val clinics: List<ApiClinic?>? = null)
