/*
 * Hides the owner's seek bar with INVISIBLE, so it keeps its layout space; posted as a Runnable.
 */
package mediaplayer.countdown;

import android.view.View;

class HideViewTask implements Runnable {

    final AuthenticatorEntry owner;

    HideViewTask(AuthenticatorEntry owner){

        this.owner = owner;

    }

    @Override
    public void run() {

        AuthenticatorEntry.getSeekBar(owner).setVisibility(View.INVISIBLE);

    }
}
