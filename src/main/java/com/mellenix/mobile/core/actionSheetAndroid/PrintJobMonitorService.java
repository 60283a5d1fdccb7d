package com.mellenix.mobile.core.actionSheetAndroid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.print.PrintJob;
import android.print.PrintManager;

/**
 * Runs while print jobs are queued or printing, checking them once a second, and stops itself when
 * none is left.
 */
public class PrintJobMonitorService extends Service {
    private static final long POLL_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = this::checkJobs;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(check);
        handler.postDelayed(check, POLL_MS);
        return START_NOT_STICKY;
    }

    private void checkJobs() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        if (printManager != null) {
            for (PrintJob job : printManager.getPrintJobs()) {
                if (job.isQueued() || job.isStarted()) {
                    handler.postDelayed(check, POLL_MS);
                    return;
                }
            }
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
