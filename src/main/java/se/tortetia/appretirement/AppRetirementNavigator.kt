/*
 * Navigator contract through which the retirement dialog reports it is done.
 */
package se.tortetia.appretirement

import se.tortetia.core.Navigator

interface AppRetirementNavigator : Navigator {
    fun complete(fragment: AppRetirementDialogFragment)
}
