// Stand-in for Branch's React Native module (a link service that is not reached here).
package io.branch.rnbranch;

import android.app.Activity;
import android.net.Uri;

public final class RNBranchModule {
    private RNBranchModule() {
    }

    public static void initSession(Uri uri, Activity activity) {
    }
}
