/*
 * Selection handler that keeps a QuickReplyDropDownSheet's items, selected count and adapter in
 * step when items are toggled. onItemToggled works on DropDownOption items in the list it is
 * given, while onItemsToggled works on MultiSelectCheckedButtonFragment items held by the
 * CallbackRegistry instance, whose change-listener list serves as the selected set and whose
 * item-listener list holds all items. Both methods end by refreshing the sheet's adapter.
 */
package chat.ui;

import java.util.List;

import app.adapter.ListAdapter2;
import brinoria.r960c017c.m21339b33.k95b3d496.core.CallbackRegistry;
import app.fragment.DropDownOption;
import app.fragment.ListItem;
import app.fragment.MultiSelectCheckedButtonFragment;

class SelectionListener implements ListAdapter2.OnSelectionChangedListener
{
    final QuickReplyDropDownSheet owner;

    SelectionListener( QuickReplyDropDownSheet owner ) {
        this.owner = owner;
    }

    @Override
    public void onItemToggled(List<ListItem> itemList, ListItem item, boolean doSelectAll, boolean isMutiSelectEnabled) {
        // With multi-select on, the toggled item is deselected and removed from the list, so the
        // count is the remaining size: 3 items become 2.
        if (isMutiSelectEnabled) {
            ((DropDownOption) item).setSelected(false);
            itemList.remove(item);
            owner.updateSelectedCount(itemList.size());

        } else {
            // Otherwise every item takes the select-all value, and the count becomes 0 or the full
            // list size.
            for (int i = 0; i < itemList.size(); i++) {
                ((DropDownOption) itemList.get(i)).setSelected(doSelectAll);
            }
            if (!doSelectAll) {
                owner.updateSelectedCount(0);
            } else {
                owner.updateSelectedCount(itemList.size());
            }
        }
        QuickReplyDropDownSheet.getAdapter(owner).notifyDataSetChanged();
    }

    @Override
    public void onItemsToggled(List<MultiSelectCheckedButtonFragment> itemList, ListItem item, boolean doSelectAll, boolean isMutiSelectEnabled, boolean isSelectAllHeaderVisible) {

        // With the header visible, the item is deselected and dropped from the passed list, and
        // the count is read from the registry's selected set.
        if (isSelectAllHeaderVisible) {
            ((MultiSelectCheckedButtonFragment) item).setSelected(false);
            itemList.remove(item);
            owner.updateSelectedCount(CallbackRegistry.getInstance().getChangeListeners().size());

        } else {
            owner.updateSelectedCount(CallbackRegistry.getInstance().getChangeListeners().size());
            if (doSelectAll) {
                // Rebuilds the selected set from empty so each item appears once: with 4 items the
                // set ends with 4 entries.
                CallbackRegistry.getInstance().clearChangeListeners();

                for (int i = 0; i < CallbackRegistry.getInstance().getItemListeners().size(); i++) {
                    ((MultiSelectCheckedButtonFragment) CallbackRegistry.getInstance().getItemListeners().get(i)).setSelected(true);
                    CallbackRegistry.getInstance().getChangeListeners().add((MultiSelectCheckedButtonFragment) CallbackRegistry.getInstance().getItemListeners().get(i));
                }
                owner.updateSelectedCount(CallbackRegistry.getInstance().getChangeListeners().size());
                QuickReplyDropDownSheet.getAdapter(owner).notifyDataSetChanged();

            } else if (isMutiSelectEnabled) {
                // Deselects every registry item and empties the selected set, so the count becomes
                // 0.
                for (int i = 0; i < CallbackRegistry.getInstance().getItemListeners().size(); i++) {
                    ((MultiSelectCheckedButtonFragment) CallbackRegistry.getInstance().getItemListeners().get(i)).setSelected(false);
                }
                CallbackRegistry.getInstance().clearChangeListeners();
                owner.updateSelectedCount(0);
                QuickReplyDropDownSheet.getAdapter(owner).notifyDataSetChanged();
            }
        }
        QuickReplyDropDownSheet.getAdapter(owner).notifyDataSetChanged();
    }
}
