/*
 * Pins how RetirementValidator compares versions part by part as numbers: 2.10.0 is above 2.9, and
 * 1.2 is not below 1.2.0. A current version with no digits throws IllegalArgumentException.
 */
package se.tortetia.remoteconfig

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RetirementValidatorTest {
    @Test
    fun versionIsRetiredOnlyBelowTheMinimumPartByPart() {
        assertTrue(RetirementValidator.isVersionRetired("2.4.1", "2.5"))
        assertTrue(RetirementValidator.isVersionRetired("25.3.1", "25.4"))
        assertFalse(RetirementValidator.isVersionRetired("2.4.1", "2.4.1"))
        assertFalse(RetirementValidator.isVersionRetired("1.2", "1.2.0"))
        assertFalse(RetirementValidator.isVersionRetired("2.10.0", "2.9"))
        // A suffix after the digits, as in 2.4.1-debug, still compares by its numbers.
        assertFalse(RetirementValidator.isVersionRetired("2.4.1-debug", "1.0"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun currentVersionWithoutDigitsIsRefused() {
        RetirementValidator.isVersionRetired("beta", "1.0")
    }
}
