/*
 * Tap handler for a text-only error row that calls the retry callback on each tap, or does nothing
 * when the callback is null.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.ui.holder;

import android.view.View;

import app.support.chat.sdk.ui.RecordActionListener;

class TextErrorRetryListener implements View.OnClickListener {

    final TextErrorViewHolder holder;
    final RecordActionListener callback;

    TextErrorRetryListener(TextErrorViewHolder holder, RecordActionListener callback) {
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
