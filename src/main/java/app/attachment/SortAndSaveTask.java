/*
 * A Runnable that asks the owner to classify the item list and, only for a drop-down update, hands
 * the list's anchor time to the owner's drop-down handler.
 */
package app.attachment;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ListUpdateType;

class SortAndSaveTask implements Runnable {
    final ListPresenter owner;
    final List items;

    SortAndSaveTask(ListPresenter owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (owner.getUpdateType(items) == ListUpdateType.DROP_DOWN) {
            long millis = owner.getAnchorMillis(items);
            owner.onDropDown(millis);
        }
    }
}
