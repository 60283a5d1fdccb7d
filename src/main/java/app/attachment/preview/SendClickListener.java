/*
 * Click handler that clears the ArticleSearchActivity's controller on every tap, whatever view was
 * clicked.
 */
package app.attachment.preview;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final ArticleSearchActivity fragment;

    SendClickListener(final ArticleSearchActivity pFragment) { fragment = pFragment; }

    @Override
    public void onClick(final View pView) { fragment.controller.clear(); }
}
