/*
 * Records microphone audio through MediaRecorder into an MPEG-4/AAC file for one channel.
 * startRecording creates a RecordingSession with its output file, requests transient audio focus,
 * prepares and starts the recorder, notifies the listener, then starts an AmplitudeMonitor thread
 * that polls this object. stopRecording keeps the file and passes the session to
 * listener.onUpdate, while discardRecording deletes the file. Both go through the synchronized
 * finishRecording, which stops and releases the recorder and abandons audio focus. The listener
 * and mediaRecorder fields are package-private because the monitor thread reads them directly.
 */
package analytics.events2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import brinoria.r960c017c.m21339b33.k95b3d496.core.LogMessage;
import brinoria.r960c017c.m21339b33.k95b3d496.mediaplayer.AuthenticatorEntry;
import app.message.model.Message2;

public class AudioRecorder {

    public static final String TAG = "brinoria.r960c017c.m21339b33.k95b3d496.o43513aa2.k";

    private final Context context;
    private final long channelId;
    final AlarmListener listener;
    /**
     * Stays set after a recording finishes. It is reset to null only when startRecording fails to
     * prepare or start.
     */
    private RecordingSession currentRecording;
    /**
     * Non-null only between prepareRecorder and releaseRecorder.
     */
    MediaRecorder mediaRecorder;

    private AudioManager audioManager;
    private TelephonyManager telephonyManager;


    public AudioRecorder(Context context, AlarmListener listener, long channelId) {
        // Keeps the application context rather than the caller's context, and the system services
        // are looked up from it as well.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.channelId = channelId;
    }


    public void discardRecording() {
        finishRecording(true);
    }

    public void stopRecording() {
        finishRecording(false);
    }

    public RecordingSession getCurrentRecording() {
        return currentRecording;
    }

    /**
     * Needs a current session. The recording flag is cleared first so that the monitor loop ends
     * on its next check.
     */
    private synchronized void finishRecording(boolean isDiscarding) {
        getCurrentRecording().setRecording(false);
        getCurrentRecording().markStopTime();

        listener.onDisconnected();
        listener.onStarted();

        try {
            // MediaRecorder.stop() throws a RuntimeException when it is called with no valid audio
            // recorded, for example right after start. The exception is ignored so that the
            // release, file handling and focus release below still run.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
        }

        releaseRecorder();

        File file = getCurrentRecording() != null ? getCurrentRecording().getFile() : null;
        Log.d(TAG, "stopRecordingInternal() audio file exists = [" + file.exists() + "] at loc: " + file.getAbsolutePath());
        // Discarding deletes the file. Stopping hands the whole session to the listener only if
        // the file was written.
        if (file != null && file.exists()) {
            if (isDiscarding) {
                file.delete();
            } else {
              listener.onUpdate(getCurrentRecording());
            }
        }
        // Focus was requested with a null listener, so it is abandoned with null as well.
        getAudioManager().abandonAudioFocus(null);
    }

    /**
     * Safe to call repeatedly: the null check and reset mean a second call does nothing.
     */
    public void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Looked up once and cached; the result can be null if the service is unavailable.
     */
    public TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }
    /**
     * The session must be stored before prepareRecorder runs, because prepareRecorder reads the
     * output path from the current session. If prepare or start throws an IOException, everything
     * is undone (recorder, focus, session) and no monitor thread starts. Any other exception is
     * only logged by the outer catch.
     */
    public void startRecording() {
        try {
            if (AuthenticatorEntry.isPending()) {
                AuthenticatorEntry.flush();
            }
            long recorderCreatedAt = System.currentTimeMillis();
            RecordingSession session = new RecordingSession();
            session.setStartTime(System.currentTimeMillis());
            // The file for this recording is taken from a new message that carries the channel id
            // and a fresh random alias.
            Message2 message = new Message2();
            message.setChannelId(channelId);
            message.setAlias(UUID.randomUUID().toString());
            session.setFile(FileHelper.getAudioFile(context, message));
            session.setRecording(true);
            setCurrentRecording(session);
            requestAudioFocus2();
            prepareRecorder();
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException e) {
                Toast.makeText(context, LogMessage.VOICE_MESSAGE_RECORDING_FAILED.toString(), Toast.LENGTH_SHORT).show();
                releaseRecorder();
                getAudioManager().abandonAudioFocus(null);
                setCurrentRecording(null);
                return;
            }
            long recorderReadyAt = System.currentTimeMillis();
            listener.onConnected();
            listener.onStopped();
            long finishedAt = System.currentTimeMillis();
            // Two timings are logged: listener notification after start, and setup time from entry
            // until the recorder was running.
            Logger.d(TAG, "Time taken to show progress " + (finishedAt - recorderReadyAt) + " ms");
            Logger.d(TAG, "Post-recorder " + (recorderReadyAt - recorderCreatedAt) + " ms");
            // Polling begins only after the recorder has started successfully.
            AmplitudeMonitor monitor = new AmplitudeMonitor(this);
            new Thread(monitor).start();
        } catch (Exception e) {
            NamedNumberTupleSerializer.logException(e);
        }
    }

    public void setCurrentRecording(RecordingSession recording) {
        this.currentRecording = recording;
    }

    /**
     * Reports false when no telephony service is available.
     */
    final boolean isPhoneRinging(){
        boolean isRinging = false;
        if (getTelephonyManager() != null) {
            isRinging = getTelephonyManager().getCallState() == TelephonyManager.CALL_STATE_RINGING;
        }
        return isRinging;
    }

    private AudioManager getAudioManager(){
        if(audioManager==null){
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    private void requestAudioFocus2(){
        // Asks for exclusive transient focus when FeatureFlags.isPushEnabled() is true, and plain
        // transient focus otherwise.
        int isEnabled = FeatureFlags.isPushEnabled() ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        if(getAudioManager()!=null){
            getAudioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, isEnabled);
        }
    }

    /**
     * MediaRecorder requires this order: audio source, then output format, then encoder and output
     * file. A new recorder is created every time and must be released through releaseRecorder.
     */
    private void prepareRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(getCurrentRecording().getFile().getAbsolutePath());
    }

    /**
     * Inner (non-static) class holding one recording's file, start and stop times, and state. The
     * state is an AtomicBoolean because the recorder thread and the monitor thread both read and
     * write it.
     */
    public class RecordingSession {
        private long stopTime;
        private long startTime;
        private AtomicBoolean recording = new AtomicBoolean(false);
        private File file;

        public void setRecording(boolean recording) {
            this.recording.set(recording);
        }

        public boolean isRecording() {
            return recording.get();
        }

        public void markStopTime() {
            this.stopTime = System.currentTimeMillis();
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        /**
         * Gives 0 until markStopTime has set a stop time later than the start. For example, start
         * 1000 and stop 4500 give 3 s after truncation.
         */
        public int getDurationSeconds() {
            return stopTime > startTime && stopTime > 0 ? (int) ((stopTime - startTime) / 1000) : 0;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
