/*
 * Shows a long toast for a successful FAQ vote, using the host reached through the holder's
 * listener as its context.
 */
package app.attachment.preview;

import android.widget.Toast;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

class VoteToastRunnable implements Runnable {

    final VoteResultCallback holder;

    VoteToastRunnable(VoteResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Toast.makeText(holder.listener.host, R.string.freshchat_faq_vote_successful, Toast.LENGTH_LONG).show();
    }
}
