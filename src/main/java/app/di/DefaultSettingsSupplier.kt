package app.di

import com.example.capture.androidCore.common.storage.settings.Settings

/**
 * Supplier object for the default settings instance.
 */
object DefaultSettingsSupplier: () -> Settings {
    /**
     * Creates a new BundleUtils on each call, but the graph's lazy calls this only once.
     */
    override fun invoke(): Settings = BundleUtils()
}
