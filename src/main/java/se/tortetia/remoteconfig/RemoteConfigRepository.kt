/*
 * Reads Firebase Remote Config values for app retirement, allowed link hosts and an inactivity
 * lifetime, falling back to a local defaults map. Construction starts a fetch-and-activate on the
 * global scope. In the same init it snapshots the active values into retirementData and
 * keycloakIdentityInactivityTtlInMinute, which are not refreshed afterwards. Each successful fetch
 * emits on onRemoteConfigUpdated, which observeRetirementData merges with one initial emission to
 * re-check retirement. appIsRetired and flowWhitelistedLinks read the live config on every access.
 */
package se.tortetia.remoteconfig

import android.content.Context
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.AppConfiguration
import se.tortetia.common.GlobalScope
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RemoteConfigRepository @Inject constructor(
    private val context: Context,
    private val errorReporting: ErrorReporting,
    internal val appConfiguration: AppConfiguration,
    @GlobalScope globalScope: CoroutineScope,
) {

    companion object {
        // Keys
        private const val KEY_RETIREMENT_MIN_VERSION = "retirement_min_version_android"
        private const val KEY_RETIREMENT_TITLE = "retirement_title_android"
        private const val KEY_RETIREMENT_MESSAGE = "retirement_message_android"
        private const val KEY_RETIREMENT_BUTTON_TEXT = "retirement_button_text_android"
        private const val KEY_RETIREMENT_BUTTON_LINK = "retirement_button_link_android"
        private const val KEY_RETIREMENT_OPTIONAL = "retirement_optional_android"
        private const val KEY_WHITELISTED_LINKS = "whitelisted_links_android"
        private const val KEY_KEYCLOAK_IDENTITY_INACTIVITY_TTL_IN_MINUTE =
            "keycloak_identity_inactivity_ttl_in_minute_android"

        /**
         * Registered with Firebase as in-app defaults, and also read directly by stringOrDefault
         * and the init block whenever Firebase reports a key's source as static.
         */
        private val defaultConfigs: Map<String, Any> = mapOf(
            KEY_RETIREMENT_MIN_VERSION to "1.0",
            KEY_RETIREMENT_TITLE to "Uppdatering tillgänglig",
            KEY_RETIREMENT_MESSAGE to "För att fortsätta använda appen behöver du uppdatera till den senaste versionen.",
            KEY_RETIREMENT_BUTTON_TEXT to "Till Google Play",
            KEY_RETIREMENT_BUTTON_LINK to "https://play.google.com/store/apps/details?id=se.tortetia.ptj24",
            KEY_RETIREMENT_OPTIONAL to false,
            KEY_WHITELISTED_LINKS to defaultWhitelistedLinksJson,
            KEY_KEYCLOAK_IDENTITY_INACTIVITY_TTL_IN_MINUTE to defaultKeycloakIdentityInactivityTtlInMinute,
        )

        /**
         * Stored as text like the other map entries; when the key is static, init converts it with
         * toLong, giving 1.
         */
        private const val defaultKeycloakIdentityInactivityTtlInMinute = "1"

        /**
         * A JSON array of host names, decoded once into defaultFlowWhitelistedLinks and used when
         * the remote value is empty or cannot be parsed.
         */
        private const val defaultWhitelistedLinksJson = """["portal.example","visit.example","login.grandid.com","trial.visit.example","staging.visit.example","qa.clinic-test.example","sandbox.devhost.example","api-dev.devhost.example"]"""
    }

    /**
     * With no replay, late collectors miss earlier updates; the single extra buffer slot lets
     * tryEmit from the Firebase callback succeed without suspending when a collector is slow.
     */
    private val onRemoteConfigUpdated = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
    )

    /**
     * The default synchronized lazy means that whichever of init or the launched fetch touches
     * this first applies the defaults and fetch settings.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy {
        Firebase.remoteConfig.apply {
            val configSettings = remoteConfigSettings {
                if (appConfiguration == AppConfiguration.DEBUG || appConfiguration == AppConfiguration.QA) {
                    // Debug and QA builds may refetch after 300 seconds; other configurations keep
                    // the library's default minimum fetch interval.
                    minimumFetchIntervalInSeconds = 5 * 60L
                }
            }
            setDefaultsAsync(defaultConfigs)
            setConfigSettingsAsync(configSettings)
        }
    }

    private val defaultFlowWhitelistedLinks = Json.decodeFromString<List<String>>(
        defaultWhitelistedLinksJson,
    )

    internal val retirementData: RetirementData
    val keycloakIdentityInactivityTtlInMinute: Long

    init {
        // The fetch runs asynchronously, so the reads below see the values already activated, not
        // the ones this fetch brings; a failure is only logged and reported.
        globalScope.launch {
            try {
                fetchRemoteConfigs()
            } catch (e: Throwable) {
                Timber.e(e, "Error fetching remote configs")
                errorReporting.log(e)
            }
        }

        val retirementMinVersion = stringOrDefault(KEY_RETIREMENT_MIN_VERSION)
        // Empty strings become null for title, message and link, while minVersion and buttonText
        // are passed on even when empty.
        val retirementTitle = stringOrDefault(KEY_RETIREMENT_TITLE)
            .takeIf(String::isNotEmpty)
        val retirementMessage = stringOrDefault(KEY_RETIREMENT_MESSAGE)
            .takeIf(String::isNotEmpty)
        val retirementButtonText = stringOrDefault(KEY_RETIREMENT_BUTTON_TEXT)
        val retirementButtonLink = stringOrDefault(KEY_RETIREMENT_BUTTON_LINK)
            .takeIf(String::isNotEmpty)
        // A static source means Firebase has neither a fetched value nor a default for the key, so
        // the local map's false is used instead.
        val retirementOptional = if (isStaticValue(KEY_RETIREMENT_OPTIONAL)) {
            defaultConfigs.getValue(KEY_RETIREMENT_OPTIONAL) as Boolean
        } else {
            remoteConfig.getBoolean(KEY_RETIREMENT_OPTIONAL)
        }
        retirementData = RetirementData(
            minVersion = retirementMinVersion,
            title = retirementTitle,
            description = retirementMessage,
            buttonText = retirementButtonText,
            buttonLink = retirementButtonLink,
            retirementOptional = retirementOptional,
        )
        // Same static check as above; otherwise the remote value is read as a Long, in minutes.
        keycloakIdentityInactivityTtlInMinute = if (isStaticValue(KEY_KEYCLOAK_IDENTITY_INACTIVITY_TTL_IN_MINUTE)) {
            defaultKeycloakIdentityInactivityTtlInMinute.toLong()
        } else {
            remoteConfig.getLong(KEY_KEYCLOAK_IDENTITY_INACTIVITY_TTL_IN_MINUTE)
        }
    }

    /**
     * True only when Firebase falls back to its built-in static values (empty string, false, 0)
     * rather than a fetched or in-app default.
     */
    private fun isStaticValue(key: String): Boolean =
        remoteConfig.getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC

    private fun stringOrDefault(key: String): String =
        if (isStaticValue(key)) {
            defaultConfigs.getValue(key).toString()
        } else {
            remoteConfig.getString(key)
        }

    /**
     * Bridges the Task callback to a suspend call. The update signal is emitted before resuming,
     * and a failed task's exception is thrown to the catch in init.
     */
    private suspend fun fetchRemoteConfigs() = suspendCoroutine<Unit> { continuation ->
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                onRemoteConfigUpdated.tryEmit(Unit)
                continuation.resume(Unit)
            } else {
                continuation.resumeWithException(task.exception!!)
            }
        }
    }

    /**
     * Recomputed from live values on each read, unlike retirementData. A retired version with
     * retirement_optional false yields REQUIRED, with true yields OPTIONAL, and a version that is
     * not retired yields null.
     */
    val appIsRetired: AppRetirementType?
        get() {
            val retirementMinVersion = remoteConfig.getString(KEY_RETIREMENT_MIN_VERSION)
            val isAppVersionRetired = RetirementValidator.isAppVersionRetired(context, retirementMinVersion)
            val retirementOptional = remoteConfig.getBoolean(KEY_RETIREMENT_OPTIONAL)

            return when {
                isAppVersionRetired && !retirementOptional -> AppRetirementType.REQUIRED
                isAppVersionRetired && retirementOptional -> AppRetirementType.OPTIONAL
                else -> null
            }
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun observeRetirementData(): Flow<RetirementData?> {
        // The inner flowOf(Unit) gives one check when collection starts, and each successful fetch
        // adds another. Only the retirement check is fresh; the emitted data is the snapshot taken
        // in init.
        return flowOf(
            flowOf(Unit),
            onRemoteConfigUpdated,
        ).flattenMerge().map {
            if (appIsRetired != null) {
                retirementData
            } else {
                null
            }
        }
    }

    val flowWhitelistedLinks: List<String>
        get() {
            // An empty remote string returns the decoded defaults without parsing; malformed JSON
            // is logged and also falls back to those defaults.
            val whitelistedLinksJson = remoteConfig.getString(KEY_WHITELISTED_LINKS)
                .takeIf(String::isNotEmpty) ?: return defaultFlowWhitelistedLinks
            return try {
                Json.decodeFromString<List<String>>(whitelistedLinksJson)
            } catch (e: Throwable) {
                Timber.e(e, "Failed to parse flow whitelisted urls")
                errorReporting.log(e)
                defaultFlowWhitelistedLinks
            }
        }
}
