/*
 * Holds the Swedish prefilled body of a feedback email with troubleshooting steps, ending at a
 * technical information heading; trimIndent removes the common leading indentation of its lines.
 */
package se.tortetia.settings

object Email {
    val body = """
        Lämna synpunkter på appen eller beskriv
        tekniska problem
        
        Skriv här
        
        _________________________________________
        Vid tekniska problem kan du pröva att:
        
        1. Kontrollera i App Store eller Google
         Play att du har den senaste versionen
         av appen.
        2. Säkerställ att telefonen har
        internetanslutning.
        3. Säkerställ att appen har åtkomst
        till mobilt nätverk.
        4. Starta om telefonen.
        ________________________________________
        Teknisk information
        
    """.trimIndent()
}
