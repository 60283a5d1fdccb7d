/*
 * Makes the owner's seek bar visible again, the counterpart of HideViewTask, for posting as a
 * Runnable.
 */
package mediaplayer.countdown;

import android.view.View;

class ShowViewTask implements Runnable{

    final AuthenticatorEntry owner;

    ShowViewTask(AuthenticatorEntry owner){

        this.owner = owner;

    }

    @Override
    public void run() {

        AuthenticatorEntry.getSeekBar(owner).setVisibility(View.VISIBLE);

    }

}
