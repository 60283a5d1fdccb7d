package app.anr;

import android.os.Handler;
import android.os.Looper;

import app.config.Config;
import app.event2.EventSink;
import app.event2.TrackingEvent;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Does not reschedule itself, so detection only moves forward while a caller keeps invoking run on
 * a thread other than the main one.
 */
public class AnrDetector implements Runnable {
    public static final Logger LOGGER = LoggerFactory.getLogger(AnrDetector.class);
    public static final String ANR_TIME_KEY = "anrTime";
    public static final String DETECTION_KEY = "anrDetection";
    //core logic classes
    public final Looper mainLooper = Looper.getMainLooper();
    public final EventSink eventSink;
    public final Handler handler;
    public final AnrFlag flag;
    public final int thresholdMillis;
    public boolean anrReported;
    /**
     * Zero until the first post, so the first run always counts as timed out and, with the flag
     * preset to "ran", only posts a check.
     */
    public long lastPostTime;
    public AnrException currentAnr;

    /**
     * Implementing Runnable to detect a potential ANR.
     * Posts a flag runnable to the main thread handler and checks whether it has run once the time threshold has passed.
     */
    public AnrDetector(EventSink eventSink,Config config) {
        this(eventSink,config,new Handler(Looper.getMainLooper()),new AnrFlag());
    }

    public AnrDetector(EventSink eventSink,Config config, Handler handler, AnrFlag flag) {
        this.handler = handler;
        this.flag = flag;
        // Starting as "ran" makes the first timed-out check post a fresh flag instead of reporting
        // an ANR.
        flag.setRunning(true);
        this.eventSink = eventSink;
        // Threshold in milliseconds, 4500 by default; the stored value must be an Integer or the
        // assignment throws ClassCastException here.
        thresholdMillis = config.getSection(DETECTION_KEY).getValueOrDefault(ANR_TIME_KEY,4500);
    }

    public final long elapsedMillis() {
        return System.currentTimeMillis() - lastPostTime;
    }

    /**
     * Sets post start time to current time and posts the flag to handler to run.
     *   Sets running to false itself, later to be set to true by the posted runnable (flag).
     */
    public final void postCheck() {
        // Clear first, then stamp the time, then post; posting before clearing could let the main
        // thread set the flag early and hide the check.
        flag.setRunning(false);
        lastPostTime = System.currentTimeMillis();
        handler.post(flag);
    }

    /**
     * Check if the configured threshold has passed since the flag was last posted.
     * @return true if lag on main thread has reached ANR level.
     */
    public final boolean isTimedOut() {
        //slow running main thread check.
        return elapsedMillis() >= thresholdMillis;
    }
    
    /**
     * If there is an ANR event taking place, check if it has ended
     *  yes - end event
     *  no - re-check
     *  if no anr event taking place, check if there should be one
     *  yes - fire event
     *  no - re-check
     * Any exception caught will only be logged as error and not crashing the app process
     */
    @Override
    public void run() {
        try{
            // Before the threshold nothing is decided, because the flag may simply not have been
            // reached yet: with 4500 ms and a post 3000 ms ago, this run does nothing.
            if (isTimedOut()) {
                //check if the true ANR flag (Runnable Mixin) was able to run (either anr ended or mid anr)
                if (flag.isRunning()) {
                    //Anr has ended - if reported now
                    if (anrReported) {
                        LOGGER.log('w',"ANR has completed, reporting second event");
                        // Sequence 2 closes a reported ANR; its crashDuration counts from the same
                        // post, so it covers the whole hang.
                        reportAnr(2);
                        currentAnr = null;
                        anrReported = false;
                    }
                    //keep running check for probable ANR
                    postCheck();
                }
                //anr detected - not reported yet
                else if(!anrReported) {
                    // Stack snapshot taken once at detection and kept so the closing event carries
                    // the same trace.
                    currentAnr = new AnrException(mainLooper.getThread().getStackTrace());
                    LOGGER.log('w',"Found ANR at",currentAnr);
                    reportAnr(1);
                    // While reported and still unflagged, later runs neither post nor report, so
                    // each hang yields one start and one end event.
                    anrReported = true;
                }
            }
        }catch(Exception e){
            LOGGER.log('e',"Failed checking ANR",e);
            //Swallow exception to not crash process
        }
    }

    /**
     * Compose ANR event to the event sink
     */
    public final void reportAnr(int sequenceCount) {
        TrackingEvent anrEvent = new TrackingEvent("ANR");
        // For sequence 1 this is at least thresholdMillis.
        long crashDuration = System.currentTimeMillis() - lastPostTime;
        anrEvent.properties.put("crashDuration", crashDuration);
        anrEvent.properties.put("exception", currentAnr);
        Thread currentThread = mainLooper.getThread();
        anrEvent.properties.put("currentThread", currentThread);
        anrEvent.properties.put("anrSequenceCount", sequenceCount);
        anrEvent.properties.put("isFatalException", false);
        eventSink.report(EventSink.EventType.Error, anrEvent);
    }
}
