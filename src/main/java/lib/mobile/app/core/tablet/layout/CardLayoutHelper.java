package lib.mobile.app.core.tablet.layout;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Asks the card screens of a tablet to lay themselves out again, with a local "cardLayoutRefresh" broadcast.
 */
public class CardLayoutHelper {
    public static final String ACTION = "cardLayoutRefresh";

    public static void refresh(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION));
    }
}
