/*
 * Runs one cycle of a repeating Bluetooth scan as a scheduled job, and starts the cycle in the
 * first place. initScanning keeps the existing cycle unless it is more than 15 hours overdue.
 * Otherwise it stores a fresh random scan id and schedules a job that carries that id. startJob
 * proceeds only when the SDK is neither stopped nor unregistered and the task's id equals the
 * stored current id. It starts a BluetoothScanner whose stop task, posted after the scan duration,
 * ends the scan, reports the job finished and schedules the next job. Storing a new id therefore
 * makes any older queued job abort when it runs.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.Handler;

import co.dortatix.jobs.BackoffJob;
import co.dortatix.jobs.JobManager;
import co.dortatix.jobs.MceJobService;
import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.ActivityTracker;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.UUID;

public class BluetoothScanJob implements BackoffJob<ScanTask>, LogTags {

    private static final String TAG = "@Location.@Bluetooth.@Scanner";

    /**
     * Returns false without reporting when no scan id is stored or the ids differ; otherwise
     * returns true, and the job is reported finished either at once (SDK stopped or unregistered)
     * or later by the stop task.
     */
    public boolean startJob(Context context, MceJobService jobService, ScanTask task, JobParameters params, String tag) {
        SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(context);
        if (!SdkState.STOPPED.equals(sdkState) && !SdkState.UNREGISTERED.equals(sdkState)) {
            String taskId = task.getTaskId();

            String currentScanId = BluetoothScannerPrefs.getCurrentBluetoothScanId(context);

            String logTag = StringDecoder.decode("3232");
            Logger.d(TAG, "Starting bluetooth scanner job: task id: " + taskId + ", current task id: " + currentScanId, logTag, "Task");

            if (currentScanId == null) {
                Logger.d(TAG, "No bluetooth scanner task detected. Aborting", logTag, "Task");
                return false;
            }

            // Catches jobs left over after startNewScan replaced the id or after disabling cleared
            // it, so only one chain of jobs keeps scanning.
            if (!taskId.equals(currentScanId)) {
                Logger.d(TAG, "Not current scan id " + taskId + StringDecoder.decode("3233") + currentScanId + "). Aborting", logTag, "Task");
                return false;
            }

            // A Handler built without a Looper binds to the calling thread's looper; the stop task
            // is posted to it.
            Handler handler = new Handler();

            ScanFinishTask stopTask = new BluetoothScanStopTask(this, context,
                    taskId, jobService, params, task, tag);

            boolean isForeground = ActivityTracker.getCurrentForegroundActivity() != null;

            // Duration in milliseconds plus one: the default foreground 5000 gives 5001, the
            // default background 30000 gives 30001.
            long duration = 1 + (isForeground
                    ? BluetoothScannerPrefs.getBluetoothForegroundScanDuration(context)
                    : BluetoothScannerPrefs.getBluetoothBackgroundScanDuration(context));

            Logger.d(TAG, "Bluetooth scan is foreground = " + isForeground + ", duration = " + duration, logTag, "Task");

            BluetoothScanner scanner = new BluetoothScanner(context, handler, stopTask);
            // The scanner needs the stop task at construction and the stop task needs the scanner,
            // so the link is closed here; run() calls stopScan on it.
            stopTask.setScanner(scanner);
            scanner.addScannerListener(new IBeaconDetector(context));

            if (scanner.startScan(isForeground)) {
                handler.postDelayed(stopTask, duration);
            } else {
                // When the scan cannot start, the stop task runs at once so the job is still
                // reported finished and the next cycle is still scheduled.
                stopTask.run();
            }
        } else {
            // No scan runs and no next job is scheduled here, so the chain ends until initScanning
            // runs again.
            jobService.reportJobFinished(params, task, this, tag, true, -1, true);
        }
        return true;
    }

    /**
     * Example: a next scan time 16 hours ago gives a gap of 57,600,000 ms, above the 54,000,000
     * limit, so a new cycle starts; a time in the future gives a negative gap and nothing changes.
     */
    public static void initScanning(Context context) {
        String currentScanId = BluetoothScannerPrefs.getCurrentBluetoothScanId(context);

        String logTag = StringDecoder.decode("3230");
        Logger.d(logTag, "Bluetooth scanning init " + currentScanId, "Bcn");

        if (currentScanId != null) {
            long nextScanTime = BluetoothScannerPrefs.getBluetoothNextScanTime(context);
            long gap = System.currentTimeMillis() - nextScanTime;
            Logger.d(logTag, "Next bluetooth scan task was scheduled to " + IsoDateUtils.toString(new Date(nextScanTime)) + ". Gap is " + gap, "Bcn");

            if (gap > 60 * 60 * 1000L * 15) {
                Logger.d(logTag, "Gap is too big, reinitializing bluetooth scan", "Bcn");
                // gap is bigger than 15 hours
                startNewScan(context);
            }
        } else {
            startNewScan(context);
        }

    }

    /**
     * The id is stored before scheduling so the new job passes startJob's id check; the stored
     * time of now plus one second is what initScanning later measures the gap against.
     */
    private static void startNewScan(Context context) {
        String uuid = UUID.randomUUID().toString();
        String logTag = StringDecoder.decode("3231");
        Logger.d(TAG, "Initializing a new bluetooth scanning with task id " + uuid, logTag);

        BluetoothScannerPrefs.setCurrentBluetoothScanId(context, uuid);

        ScanTask task = new ScanTask(uuid);
        JobManager.scheduleJob(context, new BluetoothScanJob(), task);

        long nextTaskTime = System.currentTimeMillis() + 1000;
        Logger.d(TAG, "Next bluetooth scan task is scheduled to " + IsoDateUtils.toString(new Date(nextTaskTime)), logTag);
        BluetoothScannerPrefs.setBluetoothNextScanTime(context, nextTaskTime);
    }


    /**
     * Returns null, so no backoff plan is supplied for this job.
     */
    @Override
    public long[] getBackoffPlan(Context context) {
        return null;
    }

    @Override
    public boolean isThreaded() {
        return false;
    }

    @Override
    public void endJob(MceJobService jobService, ScanTask object) {

    }
}
