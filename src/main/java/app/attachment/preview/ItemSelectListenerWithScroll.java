package app.attachment.preview;

import android.view.View;

import app.adapter.ArticleListAdapter2;

/**
 * Like {@link ItemSelectListener}, but marks the controller busy before opening the article.
 */
class ItemSelectListenerWithScroll implements ArticleListAdapter2.ArticleItemListener {

    final ArticleSearchActivity activity;

    ItemSelectListenerWithScroll(final ArticleSearchActivity pActivity) { activity = pActivity; }

    @Override
    public void onItemClick(final View pView, final int pPosition) {
        // Busy is set before openArticle runs, so anything it triggers already sees the controller
        // busy.
        activity.controller.setBusy(true);
        activity.openArticle(pPosition);
    }
}
