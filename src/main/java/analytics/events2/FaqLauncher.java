package analytics.events2;

import android.os.Bundle;

import app.attachment.preview.ArticleListActivity;
import brinoria.r960c017c.m21339b33.k95b3d496.FaqItem;

/**
 * Opens the FAQ categories.
 */
class FaqLauncher extends ViewLauncher<FaqItem> {
    @Override
    public void prepareView() {
        setTargetClass(ArticleListActivity.class);
        launch(null);
    }

    @Override
    public Bundle getExtras() {
        Bundle extras = new Bundle();
        extras.putString("FILTERED_VIEW_TITLE", getSource().getFilteredViewTitle());
        return extras;
    }
}
