/*
 * Ends one scan run by stopping the scanner that BluetoothScanJob attached, using the scanner and
 * successful fields inherited from ScanFinishTask. It then reports the job finished. Finally it
 * schedules the next BluetoothScanJob with the same task after the foreground or background
 * interval and records when that job is due.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import android.app.job.JobParameters;
import android.content.Context;

import co.dortatix.jobs.JobManager;
import co.dortatix.jobs.MceJobService;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.ActivityTracker;

import app.strings.StringDecoder;

import java.util.Date;

class BluetoothScanStopTask extends ScanFinishTask {

    final BluetoothScanJob scanJob;
    final String taskId;
    final JobParameters params;
    final MceJobService jobService;
    final ScanTask task;
    final String tag;

    BluetoothScanStopTask(BluetoothScanJob scanJob, Context context, String taskId,
                          MceJobService jobService, JobParameters params, ScanTask task,
                          String tag) {
        super(context);
        this.scanJob = scanJob;
        this.taskId = taskId;
        this.jobService = jobService;
        this.params = params;
        this.task = task;
        this.tag = tag;
    }

    @Override
    public void run() {
        String logTag = StringDecoder.decode("3205");
        Logger.d(logTag, "Bluetooth scanner scan stop task is called for " + taskId, "Bcn", "Task");

        // Foreground state is read again here, so the next interval follows the state at scan end,
        // not at scan start.
        boolean isForeground = ActivityTracker.getCurrentForegroundActivity() != null;
        scanner.stopScan(successful);
        jobService.reportJobFinished(params, task, scanJob, tag, true, -1, true);

        // schedule next task
        long scheduleInMillis = 1 + (isForeground
                ? BluetoothScannerPrefs.getBluetoothForegroundScanInterval(context)
                : BluetoothScannerPrefs.getBluetoothBackgroundScanInterval(context));

        Logger.d(logTag, "Scheduling next bluetooth scan: foreground = " + isForeground + " scanInterval = " + scheduleInMillis, "Bcn", "Task");
        JobManager.scheduleOneTimeJobForLater(context, new BluetoothScanJob(), task, scheduleInMillis);

        // This stored time is what initScanning compares against to detect a cycle overdue by more
        // than 15 hours.
        long nextTaskTime = System.currentTimeMillis() + scheduleInMillis;
        Logger.d(logTag, "Next bluetooth scan task is scheduled to " + IsoDateUtils.toString(new Date(nextTaskTime)), "Bcn", "Task");
        BluetoothScannerPrefs.setBluetoothNextScanTime(context, nextTaskTime);
    }
}
