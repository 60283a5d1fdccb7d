package app.main

import android.view.View
import android.view.ViewTreeObserver
import com.mellenix.mobile.core.DiscoverPlatform.DiscoverPlatformModule
import java.time.Instant

/**
 * The maximum time comes first in the constructor, before the minimum; MainActivity passes them in
 * that order.
 */
class SplashPreDrawListener(
        private val splashScreenMaximumPaintTime: Instant,
        private val splashScreenMinimumPaintTime: Instant,
        private val content: View
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            //Check if the max time exceeded and then bypass the check for the hidden flag
            val pastSplashScreenMaximumPaintTime: Boolean =
                Instant.now().isAfter(splashScreenMaximumPaintTime)
            //Check if the minimum time has exceeded
            val pastSplashScreenMinimumPaintTime: Boolean =
            //Check the flag to see if the js layer is ready
            //We cant turn off the minimum time so check both conditions.
                (Instant.now()
                    .isAfter(splashScreenMinimumPaintTime)) && DiscoverPlatformModule
                    .isJSContentReady
            // Returning false cancels this frame. Once either condition passes, the listener
            // removes itself so later frames are not checked.
            if (pastSplashScreenMinimumPaintTime || pastSplashScreenMaximumPaintTime) {
                //Remove the pre draw listener
                content.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            } else {
                return false
            }
        }
    }
