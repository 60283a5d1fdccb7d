package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;

import analytics.events2.StringUtils;
import app.message.model.Channel;
import app.participants.ChannelRepository;

/**
 * Checks over the channels the server listed.
 */
public class ChannelUtils {
    public static boolean hasChannelIcons(Context context) {
        for (Channel channel : new ChannelRepository(context).getChannels()) {
            if (StringUtils.isNotEmpty(channel.getIconUrl())) {
                return true;
            }
        }
        return false;
    }
}
