package se.tortetia.remoteconfig

/**
 * Datastruktur for konfiguration av pensionering.
 */
data class RetirementData(
    val minVersion: String,
    val title: String?, // Title
    val description: String?, // Beskrivning / message
    val buttonText: String, // Knapptext
    val buttonLink: String?,  // Länk
    val retirementOptional: Boolean // Får pensioneringen stängas
)
