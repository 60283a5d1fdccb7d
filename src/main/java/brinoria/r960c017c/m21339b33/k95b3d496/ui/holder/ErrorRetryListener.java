/*
 * Click handler for an error row that calls the given retry callback on each tap and ignores taps
 * when the callback is null.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.ui.holder;

import android.view.View;

import app.support.chat.sdk.ui.RecordActionListener;

class ErrorRetryListener implements View.OnClickListener {

    final ErrorViewHolder holder;
    final RecordActionListener callback;

    ErrorRetryListener(ErrorViewHolder holder, RecordActionListener callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onRecordAction();
        }
    }
}
