/*
 * Defines start and stop operations for tracking a Window, where only starting receives the
 * FeatureSdkCore.
 */
package app.tracking.window

import android.content.Context
import android.view.Window
import app.sdk.android.core.FeatureSdkCore

internal interface WindowTracker {
    fun startTracking(window: Window, targetAppContext: Context, sdkCore: FeatureSdkCore)
    fun stopTracking(window: Window, targetAppContext: Context)
}
