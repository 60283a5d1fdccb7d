/*
 * When an AlertDialog appears with ratings shown, this listener disables its positive button, so
 * RatingChangeListener2 can enable it again once a rating is picked.
 */
package app.attachment.preview;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class DialogShowListener implements DialogInterface.OnShowListener {
    final ChatFragment owner;
    final boolean showRating;

    DialogShowListener(ChatFragment chatFragment, boolean showRating) {
        this.owner = chatFragment;
        this.showRating = showRating;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        // The positive button starts disabled when ratings are shown, until
        // RatingChangeListener2 sees a rating above 0.
        Button button = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
        // AlertDialog.getButton returns null when the dialog has no such button. Without ratings,
        // the button keeps its default state.
        if (button != null && this.showRating) {
            button.setEnabled(false);
        }
    }
}
