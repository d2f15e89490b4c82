package se.tortetia.common

/**
 * Switches tabs without the caller depending on what hosts the navigation.
 */
interface NavigationCallback {
    /**
     * Change the current Navigation Tab to Dentist Tab.
     */
    fun navigateToDentistTab()
}
