/*
 * Submits the rating bar's value as feedback. It stores and shows a progress dialog on the host,
 * then has the presenter execute a request whose text is the bar's progress as a string. The
 * request carries a SubmitCallback that dismisses the dialog on completion.
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class SubmitClickListener implements View.OnClickListener {
    final ChatFragment host;

    SubmitClickListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ChatFragment.setProgressDialog(host,
                ViewUtils.createProgressDialog(
                        host.getContext(),
                        host.getContext().getString(R.string.freshchat_spinner_text)
                )
        );

        ChatFragment.getProgressDialog(host).show();

        // getProgress returns an int, so a progress of 4 is sent as the text "4".
        ChatFragment.getPresenter(host).execute(
                ChatFragment.getPresenter(host).createRequest(String.valueOf(ChatFragment.getRatingBar(host).getProgress()), true),
                new SubmitCallback(this)
        );
    }
}
