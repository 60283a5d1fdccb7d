// Stand-in for Firebase Analytics (an analytics service that is not reached here): the events
// logged are kept in memory. Kotlin, as only Kotlin code calls it.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    private val events = mutableListOf<String>()

    fun logEvent(name: String, params: Bundle?) {
        events.add(name)
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics {
            return instance ?: FirebaseAnalytics().also { instance = it }
        }
    }
}
