package com.talrolio.mobile.card.geolocation;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.wear.NavigateToPageWear;

/**
 * Shows a promotion's alert, raised on entering its fence, as a notification; a tap opens the
 * alert's deep link the way the card's push notifications do (NavigateToPageWear).
 */
public final class LocalNotification {

	private LocalNotification() {
	}

	public static void showNotification(final Context context, final String title, final String content,
			final String deepLink) {
		final int notificationId = (int) System.currentTimeMillis();
		final Intent startIntent = new Intent(context, NavigateToPageWear.class);
		startIntent.setAction("com.talrolio.mobile.androidwear.NAV_DEEPLINK");
		startIntent.putExtra("NAV_DEEPLINK", deepLink);
		startIntent.putExtra("com.talrolio.mobile.notificationId", notificationId);
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, startIntent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.discove_mobile_icn)
				.setContentTitle(title)
				.setContentText(content)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId,
				builder.build());
	}
}
