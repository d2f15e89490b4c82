/*
 * Banner kinds, read and written as the lowercase strings named by SerialName.
 */
package se.tortetia.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ApiBannerType {
    @SerialName("vaccine")
    Vaccine,

    @SerialName("dental")
    Dental
}
