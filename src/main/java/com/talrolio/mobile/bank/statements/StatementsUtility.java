/*
 * Shows and then replaces the system notification for a statement PDF download, using the active
 * activity from DiscoverActivityManager as the context. showDownloadingNotification posts an
 * indeterminate progress notification under tag pdf_notification and id 1. showPdfDownloadComplete
 * cancels that same tag and id pair, then posts a notification whose tap opens the downloaded file
 * in a PDF viewer. Calling them in that order lets the completion notice take the place of the
 * progress notice.
 */
package com.talrolio.mobile.bank.statements;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.io.File;

public final class StatementsUtility {
    
    public static void showDownloadingNotification() {
        // Title and content text shown in the notification.
        final String notificationTitle = DiscoverActivityManager.getString(R.string.statement_download_notification_title);
        final String notificationContent = DiscoverActivityManager.getString(R.string.statement_download_notification_content);
        
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        
        final  NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // setProgress(0, 0, true) shows an indeterminate bar with no maximum or current value.
        final Notification notification = new NotificationCompat.Builder(activity)
                .setContentTitle(notificationTitle)
                .setContentText(notificationContent)
                .setSmallIcon(R.drawable.discove_mobile_icn)
                .setProgress(0, 0, true).build();
        
        // This tag and id 1 must match the pair cancelled in showPdfDownloadComplete, or the
        // progress notification would stay on screen.
        final String PDF_NOTIFICATION = "pdf_notification";
        notificationManager.notify(PDF_NOTIFICATION, 1, notification);
    }
    
    public static void showPdfDownloadComplete(final String pdfTitle, final File pdfFile) {
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        
        final String notificationTitle = DiscoverActivityManager.getString(R.string.statement_download_complete);
        String notificationContent = DiscoverActivityManager.getString(R.string.statement_download_prompt);
        
        // The prompt resource is used as a String.format pattern, with pdfTitle as its only
        // argument.
        notificationContent = String.format(notificationContent, pdfTitle);
        
        final String PDF_NOTIFICATION = "pdf_notification";
        final NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // clear old notification
        notificationManager.cancel(PDF_NOTIFICATION, 1);
        
        final Intent target = new Intent(Intent.ACTION_VIEW);
        
        // A file URI points the viewer directly at the downloaded file on disk.
        final Uri uri = Uri.fromFile(pdfFile);
        
        // Open PDF with associated application
        target.setDataAndType(uri,"application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 1, so the tap
        // opens the newest file's URI.
        final PendingIntent intent = PendingIntent.getActivity(activity, 1, target, PendingIntent.FLAG_CANCEL_CURRENT);

        final Notification notification = new Notification(R.drawable.discove_mobile_icn,
                notificationTitle, System.currentTimeMillis());
        notification.setLatestEventInfo(activity, notificationTitle, notificationContent, intent);
        
        notificationManager.notify(PDF_NOTIFICATION, 1, notification);
    }
}
