/*
 * Declares an empty marker interface with no members, for types to implement.
 */
package se.tortetia.core

interface Navigator
