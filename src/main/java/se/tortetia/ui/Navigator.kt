/*
 * A navigate-or-back command; the covariant out T lets Back serve every action type.
 */
package se.tortetia.ui

sealed class Navigator<out T : NavigationAction> {
    data class NavigateTo<T : NavigationAction>(val action: T) : Navigator<T>()
    object Back : Navigator<Nothing>()
}
