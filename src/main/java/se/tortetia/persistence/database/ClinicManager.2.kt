package se.tortetia.persistence.database

import se.tortetia.domain.Type

/**
 * Depends on Type.toString(); changing that output changes every value this returns.
 */
private fun Type.toLowerCaseString(): String {
    return toString().lowercase()
}
