/*
 * Sets the owner's play button to the theme's play icon and moves the seek bar thumb offset far
 * out, as a Runnable.
 */
package mediaplayer.countdown;

import android.widget.ImageView;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import analytics.events2.ThemeResources;

class PlayIconTask implements Runnable{

    final AuthenticatorEntry owner;

    PlayIconTask(AuthenticatorEntry owner){

        this.owner = owner;

    }

    @Override
    public void run() {

        ((ImageView)AuthenticatorEntry.getPlayIconView(owner)).setImageResource(
                ThemeResources.getThemeAttrResourceId(AuthenticatorEntry.getContext(owner),
                R.attr.freshchatPlayIcon
        ));
        // A 9999-pixel offset puts the thumb well past a normal bar width; ThumbResetTask brings
        // it back to 1.
        AuthenticatorEntry.getSeekBar(owner).setThumbOffset(9999);

    }
}
