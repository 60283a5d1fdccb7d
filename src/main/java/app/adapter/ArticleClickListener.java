/*
 * Forwards a tap on a time-slot row to the selection host reached through the parent listener's
 * owner, passing the row's timestamp.
 */
package app.adapter;

import android.view.View;

import app.attachment.TimestampViewModel;

class ArticleClickListener implements View.OnClickListener {

    final TimeslotSelectionContract.Listener parent;
    final TimestampViewModel item;

    ArticleClickListener(TimeslotSelectionContract.Listener parent, TimestampViewModel item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        // Without a host or a timestamp, the tap is ignored.
        if (parent.owner.getTimeslotSelectionHost() != null && item.getTimestamp() != null) {
            parent.owner.getTimeslotSelectionHost().onTimeslotSelected(item.getTimestamp());
        }
    }
}
