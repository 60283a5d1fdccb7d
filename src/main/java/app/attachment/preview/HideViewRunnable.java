/*
 * Hides a given view by setting it GONE, but only when it is non-null and currently VISIBLE;
 * invisible views are left as they are.
 */
package app.attachment.preview;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ChatFragment host;
    final View view;

    HideViewRunnable(ChatFragment host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null && view.getVisibility() == View.VISIBLE)
            view.setVisibility(View.GONE);
    }
}
