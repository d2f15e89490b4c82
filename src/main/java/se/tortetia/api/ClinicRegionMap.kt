/*
 * Serializable record linking a clinic identifier and name to a region; all three fields are
 * required.
 */
package se.tortetia.api

import kotlinx.serialization.Serializable

@Serializable
data class ClinicRegionMap(val identifier: String, val name: String, val region: String)
