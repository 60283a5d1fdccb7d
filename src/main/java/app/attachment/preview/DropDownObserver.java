/*
 * Observer on the drop-down's data that, whenever the list changes, resizes the input field's
 * drop-down to the height the adapter computes and shows it again.
 */
package app.attachment.preview;

import android.database.DataSetObserver;

class DropDownObserver extends DataSetObserver {
    final ChatFragment host;

    DropDownObserver(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        int height = ChatFragment.getDropDownAdapter(host).computeDropDownHeight();
        ChatFragment.getInputField(host).setDropDownHeight(height);
        ChatFragment.getInputField(host).showDropDown();
    }
}
