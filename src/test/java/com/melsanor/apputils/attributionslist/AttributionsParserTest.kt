/*
 * Checks that a License registered under a key with AttributionsParser replaces the licence parsed
 * for the first entry of R.xml.attributions, which names that key.
 */
package com.melsanor.apputils.attributionslist

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttributionsParserTest {

    @Test
    fun aLicenceRegisteredUnderAKeyIsTheOneParsedForIt() {
        val licence = License("House licence")
        AttributionsParser.registerLicense("apache-2", licence)
        try {
            assertEquals(licence, AttributionsParser.parse(RuntimeEnvironment.getApplication(), R.xml.attributions)[0].license)
        } finally {
            // The parser's registry outlives this call, so the default licence is put back even
            // when the assertion fails, keeping other tests unaffected.
            AttributionsParser.registerLicense("apache-2", License.APACHE2)
        }
    }
}
