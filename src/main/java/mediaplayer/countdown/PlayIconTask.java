package mediaplayer.countdown;

import android.widget.ImageView;

import app.client.chat.mediaplayer.R;
import analytics.events2.ThemeResources;

/**
 * Touches views, so it must run on the UI thread.
 */
class PlayIconTask implements Runnable{

    final AuthenticatorEntry owner;

    PlayIconTask(AuthenticatorEntry owner){

        this.owner = owner;

    }

    @Override
    public void run() {

        ((ImageView)AuthenticatorEntry.getPlayIconView(owner)).setImageResource(
                ThemeResources.getThemeAttrResourceId(AuthenticatorEntry.getContext(owner),
                R.drawable.freshchatPlayIcon
        ));
        // ThumbResetTask sets this offset back to 1.
        AuthenticatorEntry.getSeekBar(owner).setThumbOffset(9999);

    }
}
