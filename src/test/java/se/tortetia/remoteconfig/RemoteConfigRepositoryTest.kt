/*
 * Checks that the repository reads its link whitelist and identity inactivity TTL from remote
 * values and falls back to defaults. Each case writes its JSON to a temporary file, points the
 * stub's property at it and builds a fresh repository.
 */
package se.tortetia.remoteconfig

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.AppConfiguration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigRepositoryTest {
    /** The repository with the given remote values activated. */
    private fun repository(json: String): RemoteConfigRepository {
        // The remote config stub activates the file this property names when it is constructed, so
        // the property is set before the repository is created.
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, File.createTempFile("remote", ".json").apply { writeText(json) }.path)
        return RemoteConfigRepository(
            RuntimeEnvironment.getApplication(), ErrorReporting(), AppConfiguration.RELEASE, CoroutineScope(Dispatchers.Unconfined),
        )
    }

    @After
    fun tearDown() {
        repository("{}")
        System.clearProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY)
    }

    @Test
    fun whitelistAndTtlComeFromTheRemoteOrTheDefaultsWhenEmptyOrInvalid() {
        // With no remote values the TTL is 1 minute, and the whitelist read here is the default
        // that the invalid cases below must return.
        val defaults = repository("{}").run {
            assertEquals(1L, keycloakIdentityInactivityTtlInMinute)
            flowWhitelistedLinks
        }

        val remote = repository("""{"whitelisted_links_android": "[\"a.example\", \"b.example\"]", "keycloak_identity_inactivity_ttl_in_minute_android": "30"}""")
        assertEquals(listOf("a.example", "b.example"), remote.flowWhitelistedLinks)
        assertEquals(30L, remote.keycloakIdentityInactivityTtlInMinute)
        // An empty value and a bare host that is not a JSON array both give the default list.
        assertEquals(defaults, repository("""{"whitelisted_links_android": ""}""").flowWhitelistedLinks)
        assertEquals(defaults, repository("""{"whitelisted_links_android": "portal.example"}""").flowWhitelistedLinks)
    }
}
