/*
 * Lets the fragment delegate the post-success destination, passing itself as the starting point.
 */
package se.tortetia.profile.removeaccount

interface RemoveAccountNavigator {
    fun toSuccessfulRequest(fragment: RemoveAccountFragment)
}
