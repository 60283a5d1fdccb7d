package app.attachment.preview;

import android.view.View;

class CloseSearchClickListener implements View.OnClickListener {

    final SearchActivity activity;

    CloseSearchClickListener(final SearchActivity pActivity) { activity = pActivity; }

    /**
     * Clears the controller only; the search view is not touched here.
     */
    @Override
    public void onClick(final View pView) { activity.controller.clear(); }
}
