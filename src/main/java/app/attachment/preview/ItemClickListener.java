/*
 * Hands a category click from the adapter to the activity's presenter, passing on only the clicked
 * position, not the view.
 */
package app.attachment.preview;

import android.view.View;

import app.adapter.CategoryAdapter;

class ItemClickListener implements CategoryAdapter.OnCategoryClickListener {
  ItemClickListener(ArticleListActivity activity) {
    this.activity = activity;
  }

  private final ArticleListActivity activity;

  @Override
  public void onItemClick(View view, int position) {
    activity.presenter.onCategoryClicked(position);
  }
}
