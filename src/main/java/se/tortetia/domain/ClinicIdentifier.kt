/*
 * Wraps a clinic's string identifier in a Parcelable type, so Android can pass it in a Bundle.
 */
package se.tortetia.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClinicIdentifier(
    val identifier: String
) : Parcelable
