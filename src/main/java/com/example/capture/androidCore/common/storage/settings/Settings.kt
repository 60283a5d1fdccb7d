package com.example.capture.androidCore.common.storage.settings

/**
 * The SDK's settings, such as the address of the capture server.
 */
interface Settings {
    fun getString(key: String): String?
    fun putString(key: String, value: String)

    companion object {
        const val ENDPOINT = "endpoint"
    }
}
