// Stand-in for Branch's React Native module (a link service that is not reached here): keeps the
// link the latest session of the activity opened with.
package io.branch.rnbranch;

import android.app.Activity;
import android.net.Uri;

public final class RNBranchModule {
    private static Uri lastLink;

    private RNBranchModule() {
    }

    public static Uri getLastLink() {
        return lastLink;
    }

    public static void initSession(Uri uri, Activity activity) {
        lastLink = uri;
    }
}
