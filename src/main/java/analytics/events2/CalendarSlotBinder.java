/*
 * Fills one calendar time-slot view from a CalendarMessageView. It sets the date-range and
 * start-date texts and resizes the avatar container from a dimension resource. It then either
 * loads the agent avatar from its URL through the shared ImageLoader delegate or shows a
 * placeholder icon resolved from the theme.
 */
package analytics.events2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.attachment.CalendarMessageView;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.R;

public class CalendarSlotBinder {

    /**
     * Does nothing when the URL is empty or no loader delegate is registered. The resize uses the
     * view's current laid-out size, which is 0 for a view that has not been measured yet.
     */
    private void loadAvatar(ImageView avatar, String url) {
        if (StringUtils.isNotEmpty(url)) {
            ImageRequest request = new ImageRequest.ImageRequestBuilder(url).resize(avatar.getWidth(),avatar.getHeight()).build();
            ImageLoader loader = ImageUtils.getDelegate();
            if (loader != null) {
                loader.load(request, avatar);
            }
        }
    }

    public void bind(View view, CalendarMessageView calMessage, int slotWidth) {
        Context context = view.getContext();
        TextView daySlot = view.findViewById(R.id.freshchat_calendar_timeslot_view);
        TextView dayLabelTextView = view.findViewById(R.id.freshchat_calendar_day_label);
        ImageView agentAvatar = view.findViewById(R.id.freshchat_calendar_agent_avatar);
        View avatarContainer = view.findViewById(R.id.freshchat_calendar_avatars_container);

        // Draws the avatar above its siblings in the same parent.
        agentAvatar.bringToFront();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) avatarContainer.getLayoutParams();
        // slotWidth is a dimension resource id, not a pixel count. For 101 px, 101 * 90 / 100 = 90
        // with integer division, so the container becomes 180 px wide.
        int totalWidth = context.getResources().getDimensionPixelSize(slotWidth);
        // container width is twice 90% of the given dimension
        layoutParams.width = (totalWidth * 90 / 100) * 2;
        avatarContainer.setLayoutParams(layoutParams);

        daySlot.setText(calMessage.getDateRangeText());
        dayLabelTextView.setText(calMessage.getFromDateText());

        boolean agentAvatarVisible = calMessage.isTeamMemberInfoVisible();
        if (agentAvatarVisible) {
            String avatarUrl = calMessage.getAvatarUrl();
            loadAvatar(agentAvatar,avatarUrl);
        } else {
            // The placeholder is applied only when a positive resource id comes back for the theme
            // attribute; otherwise the avatar keeps whatever image it had.
            if(context != null) {
                int placeholder = ThemeResources.getAttrResourceId(context, R.attr.freshchatTeamMemberAvatarIcon, false);
                if (placeholder > 0) {
                    agentAvatar.setImageResource(placeholder);
                }
            }
        }
    }
}
