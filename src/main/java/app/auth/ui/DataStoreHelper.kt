/*
 * Reads typed values synchronously from a Preferences DataStore shared through a static field that
 * other code must assign before any read. Each method builds a typed key from the given name and
 * blocks the calling thread with runBlocking until the store's data flow emits its first snapshot.
 * It then maps that snapshot to the stored value or a default. With no store assigned, the getters
 * return false, -1 or null, and hasBoolean returns false, all without blocking.
 */
package app.auth.ui

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class DataStoreHelper {

    companion object {
        @JvmField
        var preferenceDataStore: DataStore<Preferences>? = null
    }

    fun getBoolean(key: String): Boolean {
        Log.d("DataStoreAuth", "DataStoreHelper getBoolean key: $key")

        val booleanKey = booleanPreferencesKey(key)
        if (preferenceDataStore != null) {
            Log.d("DataStoreAuth", "DataStoreHelper getBoolean preferenceDataStore != null")
            // runBlocking holds the caller's thread until the first snapshot is read, so a call
            // from the main thread stalls it for the whole store read.
            return runBlocking {
                Log.d("DataStoreAuth", "DataStoreHelper getBoolean runBlocking")
                val flow : Flow<Boolean> = preferenceDataStore!!.data
                    .map { preferences ->
                        preferences[booleanKey] ?: false
                    }
                flow.first()
            }
        } else {
            Log.d("DataStoreAuth", "DataStoreHelper getBoolean returns false")
            return false
        }
    }

    fun getInt(key: String): Int {
        Log.d("DataStoreAuth", "DataStoreHelper getInt key: $key")

        if (preferenceDataStore != null) {
            Log.d("DataStoreAuth", "DataStoreHelper getInt preferenceDataStore != null")
            val intKey = intPreferencesKey(key)
            return runBlocking {
                Log.d("DataStoreAuth", "DataStoreHelper getInt runBlocking")
                val flow : Flow<Int> = preferenceDataStore!!.data
                    .map { preferences ->
                        preferences[intKey] ?: -1
                    }
                flow.first()
            }
        } else {
            Log.d("DataStoreAuth", "DataStoreHelper getInt returns -1")
            return -1
        }
    }

    fun getString(key: String): String? {
        val stringKey = stringPreferencesKey(key)
        Log.d("DataStoreAuth", "DataStoreHelper getString key: $key")
        if (preferenceDataStore != null) {
            Log.d("DataStoreAuth", "DataStoreHelper getString preferenceDataStore != null")
            return runBlocking {
                Log.d("DataStoreAuth", "DataStoreHelper getString runBlocking")
                val flow : Flow<String?> = preferenceDataStore!!.data
                    .map { preferences ->
                        preferences[stringKey]
                    }
                flow.first()
            }
        } else {
            Log.d("DataStoreAuth", "DataStoreHelper getString returns null")
            return null
        }
    }

    /**
     * Reports whether the key holds any boolean, whatever its value; for example, a stored false
     * still yields true here.
     */
    fun hasBoolean(key: String): Boolean {
        Log.d("DataStoreAuth", "hasBoolean key: $key")
        var hasBoolean = false
        val booleanKey = booleanPreferencesKey(key)
        if (preferenceDataStore != null) {
            runBlocking {
                val flow : Flow<Unit> = preferenceDataStore!!.data
                    .map { preferences ->
                        if (preferences[booleanKey] != null) {
                            Log.d("DataStoreAuth", "hasBoolean found!!!!")
                            // The map lambda sets this captured local, and first() takes exactly
                            // one snapshot, so the lambda runs once before the return reads the
                            // flag.
                            hasBoolean = true
                        }
                    }
                flow.first()
            }
        }
        Log.d("DataStoreAuth", "hasBoolean result: $hasBoolean")
        return hasBoolean
    }
}
