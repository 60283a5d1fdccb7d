package brinoria.r960c017c.m21339b33.k95b3d496.service;

import android.content.Context;

import app.message.model.Channel;
import app.message.model.Message2;
import app.participants.ChannelSettingsStore;
import app.participants.MessageStore;

/**
 * Decides whether a channel's flow (its welcome messages) starts the conversation: only while the
 * user has not written in it yet.
 */
public class FlowManager {
    private final ChannelSettingsStore settingsStore;
    private final MessageStore messageStore;

    public FlowManager(ChannelSettingsStore settingsStore, MessageStore messageStore) {
        this.settingsStore = settingsStore;
        this.messageStore = messageStore;
    }

    public boolean shouldStartFlow(Context context, Channel channel) {
        for (Message2 message : messageStore.getMessages(channel.getId())) {
            if (message.isUserMessage()) {
                return false;
            }
        }
        return true;
    }
}
