/*
 * Lists three clinic kinds. toType uppercases its input first, and unknown names throw.
 */
package se.tortetia.domain

enum class Type {
	PRIMARY,
	SPECIALIST,
	DENTAL
}

fun String.toType() = Type.valueOf(uppercase())
