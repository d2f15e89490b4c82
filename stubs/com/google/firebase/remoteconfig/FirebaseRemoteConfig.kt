// Stand-in for Firebase Remote Config (not served by the reachable registry): returns the defaults
// the app sets; fetchAndActivate() activates the values of the JSON object in the file named by the
// system property `ptj.remoteConfig` (e.g. {"retirement_min_version_android": "9.0"}), as the
// remote would set them; those values are also in force from the start, as Firebase keeps the values
// an earlier run activated. Each app process (each Robolectric application) gets its own instance.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** Defaults overlaid by the activated values of the configured file. */
class FirebaseRemoteConfig internal constructor() {
    private val defaults = mutableMapOf<String, String>()
    private val activated = mutableMapOf<String, String>()

    init {
        fetchAndActivate()
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.putAll(defaults.mapValues { it.value.toString() })
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun fetchAndActivate(): Task<Boolean> {
        val file = System.getProperty(CONFIG_FILE_PROPERTY)?.let(::File)?.takeIf(File::isFile)
            ?: return Tasks.forResult(false)
        val values = Json.parseToJsonElement(file.readText()).jsonObject
        activated.clear()
        values.forEach { (key, value) -> activated[key] = (value as? JsonPrimitive)?.content ?: value.toString() }
        return Tasks.forResult(true)
    }

    private fun value(key: String): String = activated[key] ?: defaults[key] ?: ""

    fun getString(key: String): String = value(key)

    fun getBoolean(key: String): Boolean = value(key).equals("true", ignoreCase = true)

    fun getLong(key: String): Long = value(key).toLongOrNull() ?: 0L

    fun getValue(key: String): FirebaseRemoteConfigValue {
        val source = when (key) {
            in activated -> VALUE_SOURCE_REMOTE
            in defaults -> VALUE_SOURCE_DEFAULT
            else -> VALUE_SOURCE_STATIC
        }
        return object : FirebaseRemoteConfigValue {
            override val source = source
        }
    }

    companion object {
        const val CONFIG_FILE_PROPERTY = "ptj.remoteConfig"
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
    }
}

/** A value's origin: the activated remote values, the defaults, or neither. */
interface FirebaseRemoteConfigValue {
    val source: Int
}

/** Fetch settings, which the stand-in, fetching from a file, doesn't need. */
class FirebaseRemoteConfigSettings {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L

        fun build() = FirebaseRemoteConfigSettings()
    }
}
