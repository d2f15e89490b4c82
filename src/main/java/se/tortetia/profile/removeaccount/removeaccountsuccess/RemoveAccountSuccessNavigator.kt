/*
 * Single-method interface, so a lambda can decide how the fragment opens the profile.
 */
package se.tortetia.profile.removeaccount.removeaccountsuccess

public fun interface RemoveAccountSuccessNavigator {
    public fun toUserProfile(fragment: RemoveAccountSuccessFragment)
}
