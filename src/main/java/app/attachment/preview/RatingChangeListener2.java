package app.attachment.preview;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.RatingBar;

class RatingChangeListener2 implements RatingBar.OnRatingBarChangeListener {
    final ChatFragment owner;
    final boolean showRating;

    RatingChangeListener2(ChatFragment chatFragment, boolean showRating) {
        this.owner = chatFragment;
        this.showRating = showRating;
    }

    @Override // android.widget.RatingBar.OnRatingBarChangeListener
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        boolean enabled = true;
        Button button = ChatFragment.getResolutionDialog(this.owner).getButton(DialogInterface.BUTTON_POSITIVE);
        // A rating of 0 disables the positive button and any higher rating enables it, only
        // when ratings are shown.
        if (rating <= 0.0f) {
            enabled = false;
        }
        if (button != null && this.showRating) {
            button.setEnabled(enabled);
        }
    }
}
