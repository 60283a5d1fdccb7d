package analytics.events2;

import android.os.Bundle;

import app.attachment.preview.ConversationActivity;
import brinoria.r960c017c.m21339b33.k95b3d496.ChannelItem;

/**
 * Opens the list of conversations.
 */
class ChannelLauncher extends ViewLauncher<ChannelItem> {
    @Override
    public void prepareView() {
        setTargetClass(ConversationActivity.class);
        launch(null);
    }

    @Override
    public Bundle getExtras() {
        Bundle extras = new Bundle();
        extras.putString("FILTERED_VIEW_TITLE", getSource().getFilteredViewTitle());
        return extras;
    }
}
