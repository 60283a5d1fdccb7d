/*
 * Loader callbacks that create a message loader for one channel and, when it delivers, push the
 * messages into the chat screen and refresh its state. onLoadFinished casts the raw result and
 * passes it to onLoadMessages. That method stores the prepared list, rebuilds the participant map
 * keyed by alias and updates the list and recycler adapters. It then records whether more pages
 * exist, processes the messages and updates the empty state, result handling and refresh
 * indicator. A reset clears the message adapter and forces a full redraw of the recycler.
 */
package app.attachment.preview;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.List;

import app.freshchat.api.ResultStatus;
import conversation.flow.FlowMessageLoader;
import app.message.model.Message2;
import app.message.model.Participant;
import analytics.events2.ChipType;
import analytics.events2.CollectionUtils;

class MessagesLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final ChatFragment host;

    MessagesLoaderCallbacks(ChatFragment chatFragment) {
        this.host = chatFragment;
    }

    public void onLoadMessages(Loader<List<Message2>> loader, List<Message2> messageList) {
        ChatFragment chatFragment = this.host;
        // The message adapter prepares the messages before they are stored on the host, and that
        // stored list is what the list adapter receives below.
        ChatFragment.setMessages(chatFragment, ChipType.toList(ChatFragment.getMessageAdapter(chatFragment).prepareMessages(messageList)));
        // The map is cleared first so participants from earlier loads do not linger. A later
        // participant with the same alias replaces an earlier one.
        ChatFragment.getParticipantMap(this.host).clear();
        FlowMessageLoader flowMessageLoader = (FlowMessageLoader) loader;
        List<Participant> participants = flowMessageLoader.getParticipants();
        if (CollectionUtils.isNotEmpty(participants)) {
            for (Participant participant : participants) {
                ChatFragment.getParticipantMap(this.host).put(participant.getAlias(), participant);
            }
        }
        ChatFragment.getListAdapter(this.host).setItems(ChatFragment.getMessageList(this.host));
        Message2 lastMessage;
        // When the adapter holds no messages yet, a diff from its empty list to the new messages
        // goes to the recycler and there is no last message. Otherwise the last message is the
        // adapter's final item, e.g. index 4 of five.
        if (CollectionUtils.isEmpty(ChatFragment.getMessageAdapter(this.host).getMessages())) {
            ChatFragment.getMessageAdapter(this.host).calculateDiff(ChatFragment.getMessageAdapter(this.host).getMessages(), messageList).dispatchUpdatesTo(ChatFragment.getRecyclerAdapter(this.host));
            lastMessage = null;
        } else {
            lastMessage = ChatFragment.getMessageAdapter(this.host).getMessages().get(CollectionUtils.size(ChatFragment.getMessageAdapter(this.host).getMessages()) - 1);
        }
        if (loader instanceof FlowMessageLoader) {
            ChatFragment.setHasMoreMessages(this.host, flowMessageLoader.hasMoreMessages());
        }
        ResultStatus resultStatus = ChatFragment.getMessageAdapter(this.host).processMessages(messageList, participants, ChatFragment.getChannelInfo(this.host));
        if (ChatFragment.getMessageAdapter(this.host).getLastAddedMessage() != null) {
            ChatFragment.onLastMessageAdded(this.host);
        }
        ChatFragment.updateEmptyState(this.host);
        ChatFragment.handleResult(this.host, resultStatus);
        ChatFragment.setRefreshing(this.host, false);
        // This branch runs only when a flow is pending, the adapter has messages, and either the
        // intro should show for the last message or a flow is active. Otherwise the shown count is
        // updated from the adapter.
        if (ChatFragment.getPendingFlow(this.host) != null && CollectionUtils.isNotEmpty(ChatFragment.getMessageAdapter(this.host).getMessages()) && (ChatFragment.shouldShowIntro(this.host, lastMessage) || ChatFragment.isFlowActive(this.host))) {
            ChatFragment.setLoadingState(this.host, false);
            ChatFragment.clearInput(this.host);
            ChatFragment.onNoMessages(this.host);
        } else {
            ChatFragment chatFragment1 = this.host;
            ChatFragment.updateCount(chatFragment1, ChatFragment.getMessageAdapter(chatFragment1).getCount());
        }
        ChatFragment.onMessagesLoaded(this.host);
    }

    @Override
    public Loader<List<Message2>> onCreateLoader(int id, Bundle bundle) {
        // A missing channel ID reads as 0 and a missing reference ID as null. A null bundle throws
        // here.
        long channelId = bundle.getLong("CHANNEL_ID");
        String conversationReferenceId = bundle.getString("EXTRA_CONVERSATION_REFERENCE_ID");
        boolean newConversation = ChatFragment.isNewConversation(this.host);
        return new FlowMessageLoader(this.host.getApplicationContext(), channelId, conversationReferenceId, ChatFragment.getMessageAdapter(this.host).getMessages(), newConversation);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        ChatFragment.getMessageAdapter(this.host).clear();
        ChatFragment.getRecyclerAdapter(this.host).notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // The raw result goes through an unchecked cast to a message list.
        onLoadMessages(loader, (List) result);
    }
}
