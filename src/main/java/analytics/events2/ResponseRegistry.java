package analytics.events2;

import android.view.View;

import app.message.model.Message2;

/**
 * The "find a slot" answer to an agent's meeting invite.
 */
class ResponseRegistry implements View.OnClickListener {
    final InviteViewFactory.InviteListener listener;
    final Message2 message;

    ResponseRegistry(InviteViewFactory.InviteListener listener, Message2 message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        listener.onFindSlot(message);
    }
}
