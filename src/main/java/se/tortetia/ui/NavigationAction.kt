/*
 * Marker type for the actions that Navigator.NavigateTo can carry.
 */
package se.tortetia.ui

interface NavigationAction
