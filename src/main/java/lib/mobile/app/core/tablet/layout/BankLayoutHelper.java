package lib.mobile.app.core.tablet.layout;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Asks the bank screens of a tablet to lay themselves out again, with a local "bankLayoutRefresh" broadcast.
 */
public class BankLayoutHelper {
    public static final String ACTION = "bankLayoutRefresh";

    public static void refresh(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION));
    }
}
