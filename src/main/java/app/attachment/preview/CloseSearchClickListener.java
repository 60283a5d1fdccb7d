/*
 * Click handler that clears the ArticleSearchActivity's controller whenever its view is tapped,
 * ignoring which view it was.
 */
package app.attachment.preview;

import android.view.View;

class CloseSearchClickListener implements View.OnClickListener {

    final ArticleSearchActivity activity;

    CloseSearchClickListener(final ArticleSearchActivity pActivity) { activity = pActivity; }

    @Override
    public void onClick(final View pView) { activity.controller.clear(); }
}
