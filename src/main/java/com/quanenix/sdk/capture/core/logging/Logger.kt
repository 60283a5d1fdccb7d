package com.quanenix.sdk.capture.core.logging

import android.util.Log

/**
 * The capture SDK's log: each line goes to Android's log under the given tag.
 */
object Logger {
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
