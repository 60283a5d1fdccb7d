/*
 * Forwards a click on one article row to the owning adapter's ArticleItemListener, together with
 * the row position captured when the listener was built.
 */
package app.adapter;

import android.view.View;

class ArticleItemClickListener implements View.OnClickListener {

  final int position;
  final ArticleListAdapter2 owner;

  ArticleItemClickListener(ArticleListAdapter2 owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    owner.listener.onItemClick(view, position);
  }
}
