/*
 * Injected into ProfileFragment, which calls it to open account removal.
 */
package se.tortetia.profile

interface ProfileNavigator {
    fun toRemoveAccount(fragment: ProfileFragment)
}
