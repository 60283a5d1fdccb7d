package app.attachment;

import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.events2.StringUtils;
import app.adapter.MessageListAdapter;
import app.fragment.CallbackButtonFragment;
import app.fragment.CollectionFragment;
import app.fragment.DropDownOption;
import app.fragment.FileFragment;
import app.fragment.ImageFragment;
import app.fragment.ListItem;
import app.fragment.MultiSelectCheckedButtonFragment;
import app.freshchat.api.ResultCallback;
import app.freshchat.api.ResultStatus;
import app.message.model.Channel;
import app.message.model.Message2;
import app.message.model.Participant;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ListUpdateType;
import brinoria.r960c017c.m21339b33.k95b3d496.model.feedback.OpinionOption;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.FeedbackRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.util.MessageUtils;

/**
 * The logic of the conversation screen: its channel and conversation, the messages it lists, in
 * the order they were written, and the answers the user gives to the agents' questions.
 */
public class ListPresenter extends BaseCalendarView {
    private final long channelId;
    private final String referenceId;
    private final List<Message2> messages = new ArrayList<>();
    private long conversationId;
    private ResultStatus loadStatus = ResultStatus.INIT_LOADING;
    private Message2 lastAddedMessage;
    private MessageListAdapter adapter;
    private long dropDownAnchor;

    public ListPresenter(Context context, long channelId, String referenceId) {
        super(context);
        this.channelId = channelId;
        this.referenceId = referenceId;
    }

    public void setAdapter(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public ResultStatus getLoadStatus() {
        return loadStatus;
    }

    /**
     * The list the message adapter shows: it is kept and changed in place.
     */
    public List<Message2> getMessages() {
        return messages;
    }

    public int getCount() {
        return messages.size();
    }

    public Message2 getLastAddedMessage() {
        return lastAddedMessage;
    }

    public List<Message2> prepareMessages(List<Message2> loaded) {
        List<Message2> sorted = new ArrayList<>(loaded);
        Collections.sort(sorted, new CreatedMillisComparator(this));
        return sorted;
    }

    public void setItems(List<Message2> items) {
        if (items != messages) {
            messages.clear();
            messages.addAll(items);
        }
    }

    /**
     * Takes the loaded messages: the newest one is remembered when the list grew.
     */
    public ResultStatus processMessages(List<Message2> loaded, List<Participant> participants, Channel channel) {
        int before = messages.size();
        setItems(prepareMessages(loaded));
        lastAddedMessage = messages.size() > before ? messages.get(messages.size() - 1) : null;
        loadStatus = messages.isEmpty() ? ResultStatus.COMPLETE : ResultStatus.SUCCESS;
        if (channel != null && !messages.isEmpty()) {
            conversationId = messages.get(messages.size() - 1).getConversationId();
        }
        return loadStatus;
    }

    public DiffUtil.DiffResult calculateDiff(final List<Message2> oldList, final List<Message2> newList) {
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return StringUtils.equal(oldList.get(oldPosition).getAlias(), newList.get(newPosition).getAlias());
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldList.get(oldPosition).getUploadState() == newList.get(newPosition).getUploadState();
            }
        });
    }

    public void clear() {
        messages.clear();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setHasMore(boolean hasMore) {
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    public void showLoadingIndicator() {
        loadStatus = ResultStatus.LOADING_MORE;
        if (adapter != null) {
            adapter.setStatus(ResultStatus.LOADING_MORE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The user's reply that a tapped button stands for.
     */
    public Message2 createCallbackMessage(CallbackButtonFragment button) {
        return MessageUtils.createMessage(AppPreferences.getInstance(getContext()).getAppId(),
                button.getLabel(), conversationId, referenceId, channelId);
    }

    /**
     * Marks the message whose buttons the tapped one belongs to as answered.
     */
    public void applyCallbackSelection(List<Message2> list, CallbackButtonFragment button) {
        for (Message2 message : list) {
            for (ListItem fragment : message.getReplyFragments()) {
                if (fragment instanceof CollectionFragment && ((CollectionFragment) fragment).getFragments().contains(button)) {
                    message.setResponded(true);
                }
            }
        }
    }

    /**
     * The multi-select choices the agents' messages offer, for the chips row.
     */
    public List<ListItem> buildItems(List<Message2> list) {
        List<ListItem> items = new ArrayList<>();
        for (Message2 message : list) {
            for (ListItem fragment : message.getReplyFragments()) {
                if (fragment instanceof MultiSelectCheckedButtonFragment) {
                    items.add(fragment);
                }
            }
        }
        return items;
    }

    public BaseRequest createRequest(String response, boolean submitted) {
        return new FeedbackRequest(conversationId, response, submitted);
    }

    public void execute(BaseRequest request, ResultCallback callback) {
        ApiClient.sendWithCallback(getContext(), request, callback);
    }

    public OpinionOption getSelectedOption(List<OpinionOption> options) {
        for (OpinionOption option : options) {
            if (option.isSelected()) {
                return option;
            }
        }
        return null;
    }

    /**
     * The name of the file a message carries, for the attachment banner.
     */
    public String getMessageText(Message2 message) {
        for (ListItem fragment : message.getMessageFragments()) {
            if (fragment instanceof FileFragment) {
                return ((FileFragment) fragment).getFileName();
            }
            if (fragment instanceof ImageFragment) {
                return Uri.parse(fragment.getContent()).getLastPathSegment();
            }
        }
        return null;
    }

    public Uri getMessageUri(Message2 message) {
        for (ListItem fragment : message.getMessageFragments()) {
            if ((fragment instanceof FileFragment || fragment instanceof ImageFragment) && StringUtils.isNotEmpty(fragment.getContent())) {
                return Uri.parse(fragment.getContent());
            }
        }
        return null;
    }

    public void handleFindSlot(Message2 message) {
        message.setResponded(true);
    }

    /**
     * The user's answer that they don't want the meeting the agent offered.
     */
    public Message2 handleNotInterested(Message2 message) {
        message.setResponded(true);
        Message2 reply = MessageUtils.createMessage(AppPreferences.getInstance(getContext()).getAppId(),
                null, conversationId, referenceId, channelId);
        reply.getMessageFragments().clear();
        reply.setMessageType(Message2.MessageType.MESSAGE_TYPE_CALENDER_INVITE_CANCELLED_BY_USER.getIntValue());
        return reply;
    }

    public ListUpdateType getUpdateType(List items) {
        return !items.isEmpty() && items.get(0) instanceof DropDownOption ? ListUpdateType.DROP_DOWN : ListUpdateType.MESSAGES;
    }

    public long getAnchorMillis(List items) {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getCreatedMillis();
    }

    public void onDropDown(long anchorMillis) {
        dropDownAnchor = anchorMillis;
    }
}
