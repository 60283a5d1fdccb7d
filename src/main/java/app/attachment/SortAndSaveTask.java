package app.attachment;

import java.util.List;

import app.chat.support.sdk.core.ListUpdateType;

class SortAndSaveTask implements Runnable {
    final ListPresenter owner;
    final List items;

    SortAndSaveTask(ListPresenter owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // Only drop-down updates are acted on; other update types are ignored.
        if (owner.getUpdateType(items) == ListUpdateType.DROP_DOWN) {
            long millis = owner.getAnchorMillis(items);
            owner.onDropDown(millis);
        }
    }
}
