/*
 * Inflates the calendar invite options layout and wires its two controls. The find-slot button and
 * the not-interested text each get a click handler built from the same listener and message. The
 * view is returned unattached for the caller to add.
 */
package analytics.events2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.message.model.Message2;
import brinoria.r960c017c.m21339b33.k95b3d496.R;

public class InviteViewFactory {

    /**
     * Callback pair, each method receiving the message the invite belongs to.
     */
    public interface InviteListener {
        void onFindSlot(Message2 message);

        void onNotInterested(Message2 message);
    }

    public static View inflate2(Context context, ViewGroup viewGroup, Message2 message,
                                InviteListener listener) {
        // The parent supplies only the layout params, because attachToRoot is false.
        final View view = LayoutInflater.from(context).inflate(R.layout.freshchat_calendar_invite_options,viewGroup,false);
        bindListeners(view,message,listener);
        return view;
    }

    private static void bindListeners(View view, Message2 message, InviteListener listener){
        Button inviteButton = view.findViewById(R.id.freshchat_calendar_find_slot_button);
        TextView notInterestedTextView = view.findViewById(R.id.freshchat_calendar_not_interested_textview);
        inviteButton.setOnClickListener(new ResponseRegistry(listener,message));
        notInterestedTextView.setOnClickListener(new FinalResponseProcessor(listener, message));
    }
}
