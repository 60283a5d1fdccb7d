/*
 * Posts a local notification that, when tapped, opens a file on disk in an app that can view its
 * MIME type. showLocalNotification reads mimeType, fileName and filePath from a React Native map.
 * It turns the file into a content URI through the app's FileProvider authority and wraps a view
 * intent in an immutable PendingIntent. The notification channel reuses the push SDK's
 * registration channel id and is named after the app label from getApplicationName. The channel is
 * created before posting, and each post gets an id taken from the current time.
 */
package com.mellenix.mobile.core.watson;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import co.dortatix.mobile.push.sdk.api.MceSdk;

import com.facebook.react.bridge.ReadableMap;

import java.io.File;

public class NotificationUtils {
    private static final int PENDING_INTENT_FLAGS = PendingIntent.FLAG_IMMUTABLE;

    public static void showLocalNotification(Context context, ReadableMap notification,
        int smallIcon) {
        String fileStartWord = "Downloading ";
        String mimeTypeKey = "mimeType";
        String fileNameKey = "fileName";
        String filePathKey = "filePath";
        String pdf = ".pdf";
        // Casting the millisecond clock to int keeps only its low 32 bits. The value becomes the
        // notification id in notify, so posts made at different milliseconds usually get separate
        // notifications rather than overwriting one another.
        int requestCode = (int) System.currentTimeMillis();

        String mimeType = notification.getString(mimeTypeKey);
        String fileName = notification.getString(fileNameKey);
        String filePath = notification.getString(filePathKey);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // Read permission is granted on the content URI so that the viewing app, which cannot open
        // this app's private file path directly, can read the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for this authority.
        Uri photoURI =
            FileProvider.getUriForFile(context, "com.mellenix.mobile.provider", file);
        intent.setDataAndType(photoURI, mimeType);

        // PendingIntent matching compares action and data, so intents for different files stay
        // distinct even though the request code is always 0.
        PendingIntent pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PENDING_INTENT_FLAGS);

        String channelId =
            MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId();
        String channelName = getApplicationName(context);

        NotificationChannel firebaseNotificationChannel = new NotificationChannel(channelId,
            channelName, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager =
            context.getSystemService(NotificationManager.class);
        // For fileName "report" the title reads "Downloading report.pdf".
        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(context, channelId).setContentTitle(
                    fileStartWord + fileName + pdf)
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setChannelId(channelId)
                .setAutoCancel(true);
        // On Android 8 and later a notification is only shown on an existing channel, so the
        // channel is created before notify. Re-creating an existing id keeps that channel.
        notificationManager.createNotificationChannel(firebaseNotificationChannel);
        notificationManager.notify(requestCode, builder.build());
    }

    private static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // labelRes is 0 when the label was given as a literal string rather than a resource; in
        // that case nonLocalizedLabel holds the text.
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString()
            : context.getString(stringId);
    }
}
