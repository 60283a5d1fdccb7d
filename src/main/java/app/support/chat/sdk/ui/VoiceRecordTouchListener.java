package app.support.chat.sdk.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Toast;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import analytics.events2.AudioRecorder;

/**
 * Press-and-hold recording: a press starts it, and a release sends it, discards it or shows the
 * hold hint.
 */
public class VoiceRecordTouchListener implements View.OnTouchListener {
    public static final String TAG = "brinoria.r960c017c.m21339b33.k95b3d496.g.c";
    protected Context context;
    protected AudioRecorder callback;
    protected boolean locked;
    private long startTime;

    public VoiceRecordTouchListener(Context context, AudioRecorder callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN, UP and CANCEL act; MOVE and other actions are consumed without effect.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // After a too-short tap, the next press does not record, and its release only clears
            // the lock and discards.
            if (!locked) {
                callback.startRecording();
                // Set only when recording starts; the 750 ms check measures from here.
                startTime = System.currentTimeMillis();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if (locked) {
                locked = false;
                callback.discardRecording();
            } else {
                // A press shorter than 750 ms only shows a hint and drops the recording
                locked = (System.currentTimeMillis() - startTime) < 750;

                if (locked) {
                    Toast.makeText(context, "Hold to record, release to send, swipe away to cancel", Toast.LENGTH_LONG).show();
                    callback.discardRecording();
                } else {
                    locked = false;
                    v.playSoundEffect(SoundEffectConstants.CLICK);

                    // Releasing outside the view cancels the recording
                    if (ViewUtils.isTouchInside(v, event)) {
                        callback.stopRecording();
                    } else {
                        callback.discardRecording();
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture never sends; drop any recording in progress
            locked = false;
            callback.discardRecording();
        }
        // Returning true keeps this view receiving the rest of the gesture, including ACTION_UP.
        return true;
    }
}
