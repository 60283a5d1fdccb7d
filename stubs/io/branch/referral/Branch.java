// Stand-in for the Branch deep-linking SDK (a link service that is not reached here).
package io.branch.referral;

import android.content.Context;

public class Branch {
    private static Branch instance;

    /** Starts the SDK for the app once and gives its instance. */
    public static synchronized Branch a(Context context) {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }
}
