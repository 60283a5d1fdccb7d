/*
 * Hides the soft keyboard when the user triggers the none, next, done or previous editor action,
 * and consumes that event. Any other action returns false, so default handling proceeds.
 */
package app.attachment.preview;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class EditorActionListener implements TextView.OnEditorActionListener {
    final ChatFragment host;

    EditorActionListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
            ViewUtils.hideKeyboard(host.getContext().getApplicationContext(), host.getCurrentFocus());

            // Returning true marks the action as handled.
            return true;
        }

        return false;
    }
}
