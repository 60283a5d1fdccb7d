/*
 * Reads boolean, int and string values from the preferences DataStore held by SdkManager, blocking
 * the caller until the store's first snapshot arrives. The store is looked up on every call, so a
 * null store returns each method's fallback value instead of failing. The get methods only
 * delegate to the read methods.
 */
package app.storage4

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.uaf.facade.SdkManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class PreferenceReader {
	
	fun readBoolean(key: String): Boolean {
		val preferences : DataStore<Preferences>? = SdkManager.getInstance().dataStore
		return if (preferences != null) {
			val dataStoreKey = booleanPreferencesKey(key)
			
			// first() takes the current snapshot and stops collecting, so runBlocking returns
			// after one read.
			runBlocking {
				preferences.data.first()[dataStoreKey] ?: false
				
				
			}
		} else {
			false
		}
	}
	
	fun readInt(key: String): Int {
		val preferences : DataStore<Preferences>? = SdkManager.getInstance().dataStore
		return if(preferences != null){
			val dataStoreKey = intPreferencesKey(key)
			
			runBlocking {
				// -1 stands for both a missing key and a missing store, so a stored -1 cannot be
				// told apart from absence.
				preferences.data.first()[dataStoreKey] ?: -1
			}
		}else{
			-1
		}
	}
	fun getInt(key: String): Int {
	return readInt(key)
	}
	
	fun readString(key: String): String? {
		
		
		
		val preferences : DataStore<Preferences>? = SdkManager.getInstance().dataStore
		val dataStoreKey = stringPreferencesKey(key)
		Log.d("dataStoree", "readString :$key")
		return	  (
					if (preferences != null) {
			runBlocking {
				// Indexing gives null when the key is absent.
				preferences.data.first()[dataStoreKey]

				} }
					else
				{ null })
		
		
	}
	fun getString(key: String): String? {
		val result = readString(key)
		Log.d("dataStoree", "getString 3 :$result")
		return result
	}
	
	
	
	fun getBoolean(key: String): Boolean {
		return readBoolean(key)
	}
	
	fun containsBoolean(context: Context,key: String): Boolean {
		Log.d("DataStore", "containsBoolean key : $key")
		val preferences: DataStore<Preferences>? = SdkManager.getInstance().dataStore
		val dataStoreKey = booleanPreferencesKey(key)

		var result = false
		if(preferences != null) {
			runBlocking {
				val test1 = (preferences.data.first()[dataStoreKey])

				// Only a missing key counts as absent, so a stored false still makes the result
				// true, unlike readBoolean.
				if (test1 != null) {
					Log.d("DataStore", "containsBoolean assigning available")
					result = true
				}
			}

		}
		
		Log.d("DataStore", "containsBoolean returning: $result")
		return result
	}
	
	
	
	}
