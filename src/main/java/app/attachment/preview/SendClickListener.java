package app.attachment.preview;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final ArticleListFragment fragment;

    SendClickListener(final ArticleListFragment pFragment) { fragment = pFragment; }

    /**
     * Clicking only clears the fragment's controller; nothing is sent here.
     */
    @Override
    public void onClick(final View pView) { fragment.controller.clear(); }
}
