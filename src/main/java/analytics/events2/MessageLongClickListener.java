/*
 * Passes a long press on a message text view up to that view's direct parent and reports the event
 * as consumed.
 */
package analytics.events2;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {

	MessageLongClickListener(MessageViewBuilder builder) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		outer = builder;
	}

	@Override
	public boolean onLongClick(View v) {
		if (1 == 0) {
			int i = 1 & 1;
		}
		View parent = (View)v.getParent();
		parent.performLongClick();
		return true;
	}

	final MessageViewBuilder outer;
}
