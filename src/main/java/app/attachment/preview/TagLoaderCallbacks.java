/*
 * Loader callbacks that choose a channel for the conversation screen. onCreateLoader builds a
 * ChannelListLoader from the "TAGS" list or from a conversation reference id. onLoadFinished
 * forwards the result to onChannelsLoaded, which matches the conversation's topic against channel
 * names, falls back to the default channel, then selects, loads tags, finishes or shows the list.
 */
package app.attachment.preview;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import conversation.flow.ChannelListLoader;
import app.message.model.Channel;
import analytics.events2.CollectionUtils;
import analytics.events2.StringUtils;

class TagLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final ConversationActivity conversationScreen;

    TagLoaderCallbacks(ConversationActivity conversationScreen) {
        this.conversationScreen = conversationScreen;
    }

    @Override
    public Loader<List<Channel>> onCreateLoader(int id, Bundle args) {
        // "TAGS" wins when both keys are present; a null bundle or neither key returns null.
        if (args != null && args.containsKey("TAGS")) {
            ArrayList<String> tagsbyConversation = args.getStringArrayList("TAGS");
            return new ChannelListLoader(conversationScreen.getApplicationContext(), false, tagsbyConversation);
        }
       else if(args != null && args.containsKey("EXTRA_CONVERSATION_REFERENCE_ID")){
           return new ChannelListLoader(conversationScreen.getApplicationContext(), false);
        }
        return null;
    }

    public void onChannelsLoaded(Loader<List<Channel>> loader, List<Channel> channels) {
        String conversationReferenceID = conversationScreen.getConversation().getConversationReferenceID();
        String selectedTag = "";
        if (StringUtils.isNotEmpty(conversationScreen.getConversation().getTopicName())) {
            selectedTag = conversationScreen.getConversation().getTopicName().toLowerCase();
        }
        if (StringUtils.isNotEmpty(conversationReferenceID)) {
            // With a reference id but no channels, the conversation is opened directly with the
            // topic and the screen finishes.
            if (CollectionUtils.isEmpty(channels)) {
                conversationScreen.getFaqNavigator().openConversation(selectedTag, conversationReferenceID);
                conversationScreen.finish();
                return;
            }
            Channel selectedChannel = null;
            Channel defaultChannel = null;
            // Later channels overwrite earlier picks until both a topic match and a default are
            // held, then the loop stops; an empty topic never matches.
            for (Channel channel : channels) {
                if (StringUtils.isNotEmpty(selectedTag) && selectedTag.equalsIgnoreCase(channel.getName())) {
                    selectedChannel = channel;
                }
                if (channel.isDefault()) {
                    defaultChannel = channel;
                }
                if (selectedChannel != null && defaultChannel != null) {
                    break;
                }
            }
            // Falls back to the default channel when no channel matches the topic
            if (selectedChannel == null && defaultChannel != null) {
                selectedChannel = defaultChannel;
            }
            // No topic match and no default channel leaves nothing to open, so the screen closes.
            if (selectedChannel == null) {
                conversationScreen.finish();
            } else {
                if (loader instanceof ChannelListLoader) {
                    Set<String> aliases = ((ChannelListLoader) loader).getExcludedAliases();
                    // If the reference id is among the loader's excluded aliases, the chosen
                    // channel is selected directly; otherwise tags are loaded for that id.
                    if (aliases != null && aliases.contains(conversationReferenceID)) {
                        conversationScreen.selectTag(selectedChannel, conversationReferenceID);
                    } else {
                        conversationScreen.loadTags(conversationReferenceID);
                    }
                }
            }
        } else {
            conversationScreen.showTags(channels);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLoadFinished(Loader loader, Object channels) {
        // The raw LoaderCallbacks type delivers the result as Object, so it is cast unchecked to a
        // channel list.
        onChannelsLoaded(loader, (List) channels);
    }
}
