/*
 * SeekBar for audio playback that starts a progress thread for each play request and passes every
 * action-mode callback through ClipboardBridge before opening it.
 */
package chat.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.SeekBar;

import app.clipboard2.ClipboardBridge;

public class PlaybackSeekBar extends SeekBar {

    public Activity activity;
    Boolean enabled = true;

    public PlaybackSeekBar( Context context) {
        super(context);
    }

    public PlaybackSeekBar( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public PlaybackSeekBar( Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
    }

    public void playAudio( View v, MediaPlayer player ) {
        // Passes this bar, the player and the given view to a new thread, which is started at
        // once.
        new SeekBarProgressThread( this, player, v ).start();
    }

    public void disable() {
        // Only clears the flag; in this class it starts as true and nothing sets it back.
        enabled = false;
    }

    @Override
    public ActionMode startActionMode( ActionMode.Callback callback ) {
        return super.startActionMode( ClipboardBridge.wrapCallback( callback ) );
    }

    @Override
    public ActionMode startActionMode( ActionMode.Callback callback, int type ) {
        // Same wrapping as the one-argument overload, keeping the requested action-mode type.
        return super.startActionMode( ClipboardBridge.wrapCallback( callback ), type );
    }

}
