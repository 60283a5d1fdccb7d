/*
 * RecyclerView holder for an error row. It shows a no-internet message or a retry message
 * depending on the result status, and it makes the whole container clickable to trigger the retry
 * callback.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.freshchat.api.ResultStatus;
import app.support.chat.sdk.ui.RecordActionListener;

public class ErrorViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout container;
    private final TextView errorText;

    /**
     * Both views are cast, so container must be a LinearLayout and errorText a TextView, or
     * construction throws ClassCastException.
     */
    public ErrorViewHolder(final View container, final View errorText) {
        super(container);
        this.container = (LinearLayout) container;
        this.errorText = (TextView) errorText;
    }

    public void bindError(ResultStatus status, RecordActionListener callback) {
        if (status == ResultStatus.NO_INTERNET) {
            this.errorText.setText(R.string.freshchat_error_message_not_connected_to_internet);
        } else {
            this.errorText.setText(R.string.freshchat_pagination_error_with_retry);
        }
        // Each bind sets a new listener, so a recycled holder calls only the latest callback.
        container.setOnClickListener(new ErrorRetryListener(this, callback));
    }
}
