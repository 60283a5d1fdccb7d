/*
 * Submits the chosen opinion option when one is selected; with no selection, a tap does nothing.
 * It stores and shows a progress dialog on the host, then asks the presenter to execute a request
 * built from the selected option's label. The request carries a SpinnerSubmitCallback that later
 * dismisses that dialog.
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class SpinnerSubmitClickListener implements View.OnClickListener {
    final ChatFragment host;

    SpinnerSubmitClickListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (ChatFragment.getPresenter(host).getSelectedOption(ChatFragment.getOptions(host)) != null) {
            // The dialog is stored on the host so the callback can dismiss it.
            ChatFragment.setProgressDialog(host,
                    ViewUtils.createProgressDialog(
                            host.getContext(),
                            host.getContext().getString(R.string.freshchat_spinner_text)
                    )
            );
            ChatFragment.getProgressDialog(host).show();

            ChatFragment.getPresenter(host).execute(
                    ChatFragment.getPresenter(host).createRequest(
                            ChatFragment.getPresenter(host).getSelectedOption(ChatFragment.getOptions(host)).getLabel(), true),
                    new SpinnerSubmitCallback(this)
            );
        }
    }
}
