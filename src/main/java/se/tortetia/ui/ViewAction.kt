/*
 * Empty marker interface: implementing types share no members through it.
 */
package se.tortetia.ui

interface ViewAction
