/*
 * Reports media player failures by wrapping the what and extra codes in a RuntimeException passed
 * to ErrorLogger.
 */
package mediaplayer.countdown;

import android.media.MediaPlayer;

import analytics.events2.ErrorLogger;

class MediaErrorListener implements MediaPlayer.OnErrorListener {

    final AuthenticatorEntry owner;

    MediaErrorListener(AuthenticatorEntry owner){

        this.owner = owner;

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        ErrorLogger.log(new RuntimeException("Media player error w: "+what+" e: "+extra));
        // Returning false leaves the error unhandled, so MediaPlayer then calls its completion
        // listener.
        return false;

    }
}
