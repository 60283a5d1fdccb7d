/*
 * Makes a given view VISIBLE when it is non-null and not already visible, the counterpart of
 * HideViewRunnable.
 */
package app.attachment.preview;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final ChatFragment host;
    final View view;

    ShowViewRunnable(ChatFragment host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
