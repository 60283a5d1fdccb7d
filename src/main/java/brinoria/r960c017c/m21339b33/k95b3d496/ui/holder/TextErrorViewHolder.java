/*
 * Error-row holder whose item view is itself the TextView. Binding picks the no-internet message
 * or the generic retry message from the status, and it makes the text clickable to run the retry
 * callback.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.freshchat.api.ResultStatus;
import app.support.chat.sdk.ui.RecordActionListener;

public class TextErrorViewHolder extends RecyclerView.ViewHolder {

    private final TextView errorText;

    public TextErrorViewHolder(final View errorText) {
        super(errorText);
        this.errorText = (TextView) errorText;
    }

    public void bindError(ResultStatus status, RecordActionListener callback) {
        if (status == ResultStatus.NO_INTERNET) {
            this.errorText.setText(R.string.freshchat_error_message_not_connected_to_internet);
        } else {
            this.errorText.setText(R.string.freshchat_pagination_error_with_retry);
        }
        // A fresh listener replaces the one from any previous binding of this recycled view.
        errorText.setOnClickListener(new TextErrorRetryListener(this, callback));
    }
}
