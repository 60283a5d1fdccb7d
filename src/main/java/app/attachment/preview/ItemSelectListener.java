/*
 * Item click listener that forwards the clicked position to ArticleSearchActivity.openArticle; the
 * clicked view itself is ignored and only the position matters.
 */
package app.attachment.preview;

import android.view.View;

import app.adapter.ArticleListAdapter2;

class ItemSelectListener implements ArticleListAdapter2.ArticleItemListener {

    final ArticleSearchActivity fragment;

    ItemSelectListener(final ArticleSearchActivity pFragment) { fragment = pFragment; }

    @Override
    public void onItemClick(final View pView, final int pPosition) { fragment.openArticle(pPosition); }
}
