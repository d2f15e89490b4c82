/*
 * Pairs a banner type with an optional URL, serializable with kotlinx.serialization.
 */
package se.tortetia.domain

import kotlinx.serialization.Serializable

@Serializable
data class Banner(
    val type: BannerType,
    val url: String?
)
