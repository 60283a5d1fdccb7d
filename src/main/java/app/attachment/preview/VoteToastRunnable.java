package app.attachment.preview;

import android.widget.Toast;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

/**
 * Shows a long toast confirming a successful vote, using the holder's activity screen as context.
 */
class VoteToastRunnable implements Runnable {

    final ResultCallback2 holder;

    VoteToastRunnable(ResultCallback2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Toast.makeText(holder.activity.screen, R.string.freshchat_faq_vote_successful, Toast.LENGTH_LONG).show();
    }
}
