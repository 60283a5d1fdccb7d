/*
 * Extends the default React delegate for MainActivity, passing the Fabric flag through unchanged
 * and replacing only root view creation.
 */
package app.main

import com.facebook.react.ReactRootView
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivityDelegate(activity: MainActivity, mainComponentName: String, fabricEnabled: Boolean) :
    DefaultReactActivityDelegate(activity, mainComponentName, fabricEnabled) {
    /**
     * Each call returns a new plain ReactRootView built on the delegate's context.
     */
    override fun createRootView(): ReactRootView {
      val reactRootView = ReactRootView(context)
      return reactRootView
    }
}
