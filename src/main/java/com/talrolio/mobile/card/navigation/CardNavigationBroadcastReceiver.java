package com.talrolio.mobile.card.navigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Broadcast receiver for the card navigation logout action. It starts the
 * card drawer activity with the logout action so the logout is handled there.
 */
public class CardNavigationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = CardNavigationBroadcastReceiver.class
            .getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

		// Only react to the logout broadcast action
        if (intent.getAction().equals(
                context.getString(R.string.logout_broadcast_action))) {

            Utils.log(TAG, "logout action is called");
            Intent i = new Intent(context, CardDrawerActivity.class);
            i.setAction(context.getString(R.string.logout_broadcast_action));
            i.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(i);
        }
    }
}
