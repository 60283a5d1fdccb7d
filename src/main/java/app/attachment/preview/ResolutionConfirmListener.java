/*
 * Confirm handler for the resolution dialog. On click it reads an optional rating and comment from
 * the dialog's views and submits them, with the conversation and resolved flag, to the owning
 * ChatFragment. It then logs the same values with the presenter's channel id and dismisses the
 * dialog. The which argument is not read.
 */
package app.attachment.preview;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RatingBar;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import app.message.model.Conversation;
import analytics.events2.CalendarUtils;

class ResolutionConfirmListener implements DialogInterface.OnClickListener {
    final EditText commentBox;
    final Conversation conversation;
    final ChatFragment owner;
    final RatingBar ratingBar;
    final boolean resolved;
    final boolean showRating;

    ResolutionConfirmListener(ChatFragment chatFragment, boolean showRating, RatingBar ratingBar, EditText editText, Conversation conversation, boolean resolved) {
        this.owner = chatFragment;
        this.showRating = showRating;
        this.ratingBar = ratingBar;
        this.commentBox = editText;
        this.conversation = conversation;
        this.resolved = resolved;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // Rating stays 0 unless ratings are shown and the bar is visible. getProgress gives the
        // bar's int progress, not its float rating.
        int rating = 0;
        if (this.showRating && ViewUtils.isVisible(this.ratingBar)) {
            rating = this.ratingBar.getProgress();
        }
        String comment;
        // A hidden comment box yields null rather than an empty string. When the box is visible,
        // the keyboard is closed after its text is read.
        if (ViewUtils.isVisible(this.commentBox)) {
            comment = this.commentBox.getText().toString();
            ViewUtils.hideKeyboardForView(this.owner.getContext(), this.commentBox);
        } else {
            comment = null;
        }
        // Submission comes before logging and dismissal, and both calls receive the same rating
        // and comment values.
        ChatFragment.submitResolution(this.owner, this.conversation, this.resolved, rating, comment);
        CalendarUtils.logResolution(this.owner.getContext(), ChatFragment.getPresenter(this.owner).getChannelId(), this.resolved, rating, comment);
        ChatFragment.dismissResolutionDialog(this.owner);
    }
}
