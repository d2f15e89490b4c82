/*
 * Navigator contract for the clinic map screen. Its Args pair an optional region with a required
 * clinic type, like ClinicsMapFragmentArgs.
 */
package se.tortetia.map.clinic

import se.tortetia.core.ArgsNavigator
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region

interface ClinicsMapNavigator : ArgsNavigator<ClinicsMapFragment, ClinicsMapNavigator.Args> {

    fun complete(fragment: ClinicsMapFragment)

    data class Args(
        val region: Region?,
        val clinicType: ClinicType,
    )

}
