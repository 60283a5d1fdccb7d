package app.di

import android.os.Bundle
import com.example.capture.androidCore.common.storage.settings.Settings

/**
 * Settings kept in a Bundle for the life of the process.
 */
class BundleUtils : Settings {
    private val bundle = Bundle()

    override fun getString(key: String): String? = bundle.getString(key)

    override fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }
}
