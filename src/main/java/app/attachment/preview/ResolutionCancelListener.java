/*
 * Cancel listener for the resolution dialog. It tells the owning ChatFragment to cancel resolving
 * the conversation, logs the outcome with the presenter's channel id and dismisses the dialog.
 */
package app.attachment.preview;

import android.content.DialogInterface;

import app.message.model.Conversation;
import analytics.events2.CalendarUtils;

class ResolutionCancelListener implements DialogInterface.OnCancelListener {
    final Conversation conversation;
    final ChatFragment owner;
    final boolean resolved;

    ResolutionCancelListener(ChatFragment chatFragment, Conversation conversation, boolean resolved) {
        this.owner = chatFragment;
        this.conversation = conversation;
        this.resolved = resolved;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        ChatFragment.cancelResolution(this.owner, this.conversation, this.resolved);
        // A cancel is logged with rating 0 and a null comment. These are the same values the
        // confirm path sends when neither rating nor comment is shown.
        CalendarUtils.logResolution(this.owner.getContext(), ChatFragment.getPresenter(this.owner).getChannelId(), this.resolved, 0, null);
        ChatFragment.dismissResolutionDialog(this.owner);
    }
}
