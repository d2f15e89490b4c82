/*
 * Declares how the region screen passes a clinic type and optional region to the map.
 */
package se.tortetia.clinics

import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region

interface SelectClinicRegionNavigator {
    fun toMap(fragment: SelectClinicRegionFragment, clinicType: ClinicType, region: Region?)
}
