/*
 * Holds one fixed Clinic built entirely from literal values, which gives code a complete instance
 * without loading any data.
 */
package se.tortetia.home.ui

import se.tortetia.common.LatLng
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.ClinicUri
import se.tortetia.domain.Type

object SampleData {
    /**
     * The arguments are positional, so their order must follow the Clinic constructor's parameter
     * order.
     */
    @Suppress("MaxLineLength")
    val clinic = Clinic(
        ClinicIdentifier("SE2321000016-107W"),
        "Sample Clinic",
        ClinicUri("ptj", "ekero-vardcentral"),
        "https://www.1177.se/",
        "http://www.clinic.example/sample-clinic",
        "",
        "Stockholm",
        "0800000000",
        "http://www.clinic.example/sample-clinic",
        "info@clinic.example",
        Type.PRIMARY,
        "Sampletown",
        "Samplestreet 1",
        LatLng(59.289258269383716, 17.810747429983472),
    )
}
