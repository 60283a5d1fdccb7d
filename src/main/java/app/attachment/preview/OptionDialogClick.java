/*
 * Dialog click handler that turns the chosen row of an attachment-source list into opening the
 * gallery, the camera or the file picker on the chat screen.
 */
package app.attachment.preview;

import android.content.DialogInterface;

import brinoria.r960c017c.m21339b33.k95b3d496.adapter.AttachmentSourceAdapter;

class OptionDialogClick implements DialogInterface.OnClickListener {
    final ChatFragment host;
    final AttachmentSourceAdapter menuItems;

    OptionDialogClick(ChatFragment chatFragment, AttachmentSourceAdapter adapter) {
        host = chatFragment;
        menuItems = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chosen item's enum ordinal goes through a shared lookup table: 1 opens the gallery,
        // 2 the camera and 3 the file picker. Any other value does nothing.
        switch (EnumSwitchMaps.attachmentSourceMap[menuItems.getItem(which).ordinal()]) {
            case 1:
                ChatFragment.openGallery(host);
                return;
            case 2:
                ChatFragment.openCamera(host);
                return;
            case 3:
                ChatFragment.openFilePicker(host);
                return;
            default:
                return;
        }
    }
}
