// Stand-in for Branch's React Native module: keeps the link each session of the activity opened with.
package io.branch.rnbranch;

import android.app.Activity;
import android.net.Uri;

public class RNBranchModule {
    private static Uri lastLink;
    private static int sessions;

    public static void initSession(Uri uri, Activity activity) {
        lastLink = uri;
        sessions++;
    }

    public static Uri getLastLink() {
        return lastLink;
    }

    public static int getSessionCount() {
        return sessions;
    }
}
