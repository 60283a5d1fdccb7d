/*
 * Updates the rating label and the rate-us button as the rating bar changes, looking up label text
 * in the list of rating options. A zero rating disables the button and shows the rate-us prompt in
 * its own style. Otherwise, the first option whose value equals the rating truncated to an int
 * supplies the label, enables the button and switches to the rating text style.
 */
package app.attachment.preview;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.model.feedback.RatingOption;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final ChatFragment host;
    final List options;

    RatingChangeListener(
            ChatFragment host, List options) {
        this.host = host;
        this.options = options;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean byUser) {
        // The zero check sits inside the loop, so with an empty options list even a zero rating
        // changes nothing.
        for (Object o : options) {
            RatingOption option = (RatingOption) o;
            Context context;
            TextView label;

            // A zero rating resets the label to the rate-us prompt
            if (rating == 0) {
                ViewUtils.disable(ChatFragment.getRateUsButton(host));

                ChatFragment.getRatingLabel(host).setText(host.getText(R.string.freshchat_rating_feedback_rate_us));

                context = host.getContext();
                label = ChatFragment.getRatingLabel(host);
                ViewUtils.setTextAppearanceResource(context, label, R.attr.freshchatRateUsTextStyle);

                break;
            } else if ((int) rating == option.getValue()) {
                ChatFragment.getRatingLabel(host).setText(option.getLabel());

                ViewUtils.enable(ChatFragment.getRateUsButton(host));

                context = host.getContext();
                label = ChatFragment.getRatingLabel(host);
                ViewUtils.setTextAppearanceResource(context, label, R.attr.freshchatRatingTextStyle);

                break;
            }
        }
    }
}
