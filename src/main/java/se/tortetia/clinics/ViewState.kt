/*
 * Holds loading state, the region and clinic lists and the current selections; defaults mean
 * loading, empty lists and nothing selected.
 */
package se.tortetia.clinics

import se.tortetia.domain.Clinic
import se.tortetia.domain.Region

data class ViewState(
    val isLoading: Boolean = true,
    val regions: List<Region> = emptyList(),
    val clinics: List<Clinic> = emptyList(),
    val selectedRegion: Region? = null,
    val selectedClinic: Clinic? = null,
)
