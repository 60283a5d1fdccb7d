/*
 * Opens the tapped article on the search screen, passing the adapter's row id rather than the list
 * position.
 */
package app.attachment.preview;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {

    final ArticleSearchActivity activity;

    ItemClickListener2(ArticleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openArticle(id);
    }
}
