/*
 * Handles broadcasts from notification actions. A dismiss action only notifies the wearable. Any
 * other action works out the notification id, notifies the wearable and cancels the notification
 * on the phone. The login flag sent with each message comes from the stored session ID.
 */
package com.mellenix.mobile.core.wear;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import lib.mobile.app.core.shared.AppLogger;
import app.network.AppCache;
import app.environment.EnvironmentPreferences;
import shared.mobile.app.core.wear.WearMessenger;

/*
 * Dismisses a notification and tells the wearable that it was dismissed.
 */
public class WearNavigateToAppReceiver extends BroadcastReceiver {

	public final String tag = WearNavigateToAppReceiver.class.getSimpleName().toString();
	/**
	 * Starts from the com.talrolio.mobile.notificationId extra, default 0, and may be replaced by
	 * the id parsed from the deeplink.
	 */
	public int notificationId = 0;
    /**
     * Only ever set to true here, when a non-empty session ID is stored.
     */
    public boolean loggedIn = false;
	
	public final void cancelNotification(int notificationId, Context context) {
    	NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.cancel(notificationId);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		WearMessenger wearMessageAgent = WearMessenger.getInstance(context);
        String response = EnvironmentPreferences.getMidwaySessionID(context);
        notificationId =  intent.getIntExtra("com.talrolio.mobile.notificationId", 0);
		// Broadcasts without an action are ignored entirely.
		if(intent.getAction() != null) {
            if (!TextUtils.isEmpty(response)) {
                loggedIn = true;
            }
            if (intent.getAction().equals("com.talrolio.mobile.androidwear.notificationdismiss")) {
                wearMessageAgent.sendMessage("", "", "/dismissnotificationwear", notificationId, loggedIn, AppCache.getInstance(context).isBankLogin());
            } else {
                AppLogger.debug(tag, "WearNavigateToAppReceiver");
                if(intent.getExtras() != null) {
                    String deeplink = intent.getExtras().getString("NAV_DEEPLINK");
                    if(deeplink != null) {
                        // The id follows the first underscore: "card_15" yields 15. With a double
                        // underscore, as in "card__7", split[1] is empty and split[2] gives 7.
                        // Trailing empty parts are dropped, so "card_" leaves one part and nothing
                        // is parsed.
                        String[] split = deeplink.split("_");
                        if(split != null && split.length>0) {
                            String type = split[0];
                            if(split.length>1) {
                                try {
                                    if(split[1].isEmpty()) {
                                        if(split.length>1) {
                                            notificationId =  Integer.parseInt(split[2]);
                                        }
                                    } else {
                                        notificationId =  Integer.parseInt(split[1]);
                                    }
                                } catch (NumberFormatException ex) {
                                    // An id that cannot be parsed is logged, and the id from the
                                    // extra is kept.
                                    AppLogger.error(tag,ex.getMessage());
                                }
                            }
                        }
                    }
                }
                wearMessageAgent.sendMessage("", "", "/dismissnotificationwear", notificationId, loggedIn, AppCache.getInstance(context).isBankLogin());
                // The dismissal is sent before the local cancel, and both use the same resolved
                // id.
                cancelNotification(notificationId,context);
            }
        }
	}

}
