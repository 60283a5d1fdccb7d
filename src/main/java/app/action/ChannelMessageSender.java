/*
 * Sends a text message to the first channel that matches one tag. It looks up the channel, builds
 * a message bound to that channel, stores it locally, starts the send with a MessageSentCallback
 * and logs an event. The returned result only says whether a channel was found, because the send
 * outcome arrives later through the callback.
 */
package app.action;

import java.util.ArrayList;
import java.util.List;

import analytics.events2.CalendarUtils;
import analytics.events2.ChatRequests;
import analytics.events2.CollectionUtils;
import analytics.events2.Logger;
import analytics.events2.StringUtils;
import app.message.model.Channel;
import app.message.model.Message2;
import app.participants.ChannelRepository;
import app.participants.MessageStore;
import brinoria.r960c017c.m21339b33.k95b3d496.util.MessageUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.MessageRequest;

public class ChannelMessageSender extends BaseAction {

    public ApiResult sendTaggedMessage(MessageRequest request) {
        ChannelRepository channelRepository = new ChannelRepository(getContext());
        Channel channel = null;
        // An empty or missing tag skips the lookup, so channel stays null and the call fails
        // below.
        if (StringUtils.isNotEmpty(request.getTag())) {
            List<String> tags = new ArrayList<String>();
            tags.add(request.getTag());
            List<Channel> channels = channelRepository.findChannels(tags, true);
            // Only the first returned channel is used, and a null first entry counts as no match.
            if (CollectionUtils.isNotEmpty(channels) && channels.get(0) != null) {
                channel = channels.get(0);
            }
        }
        if (channel == null) {
            Logger.w("FRESHCHAT", "Could not send message to channel filtered by tag => "
                                   + request.getTag());
            // False here means no channel matched, and nothing is stored or sent.
            return new BooleanResponse(false);
        }

        Message2 message = MessageUtils.createMessage(getRequest().getAppId(),
        request.getText(),
        0L,
        channel.getReferenceId(),
        channel.getId());

        // persist message locally first
        MessageStore store = new MessageStore(getContext());
        // Saving before sending keeps the message stored whatever the send outcome turns out to
        // be.
        store.save(message);

        // Send message
        ChatRequests.sendUserMessageWithCallback(getContext(),
                message, new MessageSentCallback(this));

        CalendarUtils.logEvent(getContext(), channel.getId(), channel.getReferenceId());

        // True is returned as soon as the send has started, before its result is known.
        return new BooleanResponse(true);
    }

    @Override
    public ApiResult process(BaseRequest request) {
        return sendTaggedMessage((MessageRequest) request);
    }

}
