// Shim: DataStore's early preview API (`Context.createDataStore`, `preferencesKey<T>()`, and `edit` /
// `remove` in this package) that the app calls, handed on to the served DataStore 1.0.
package androidx.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit as coreEdit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

fun Context.createDataStore(name: String): DataStore<Preferences> =
    PreferenceDataStoreFactory.create { preferencesDataStoreFile(name) }

/**
 * Float, Long and Double keys throw here, whereas the early DataStore preferencesKey also made
 * them.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> preferencesKey(name: String): Preferences.Key<T> =
    when (T::class) {
        Int::class -> intPreferencesKey(name)
        String::class -> stringPreferencesKey(name)
        Boolean::class -> booleanPreferencesKey(name)
        else -> throw IllegalArgumentException("Type not supported: ${T::class}")
    } as Preferences.Key<T>

suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit): Preferences =
    coreEdit(transform)

fun <T> MutablePreferences.remove(key: Preferences.Key<T>): T = remove(key)
