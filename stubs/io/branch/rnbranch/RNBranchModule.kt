// Stand-in for Branch's React Native module (a link service that is not reached here): keeps the
// link the latest session of the activity opened with. Kotlin, as only Kotlin code calls it.
package io.branch.rnbranch

import android.app.Activity
import android.net.Uri

object RNBranchModule {
    @JvmStatic
    var lastLink: Uri? = null
        private set

    @JvmStatic
    fun initSession(uri: Uri?, activity: Activity) {
        lastLink = uri
    }
}
