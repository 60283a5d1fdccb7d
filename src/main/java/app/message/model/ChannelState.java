package app.message.model;

/**
 * Where the user's conversation in a channel stands: its id on the server and the state of its
 * satisfaction survey.
 */
public class ChannelState {
    private long channelId;
    private String referenceId;
    private long conversationId;

    public long getChannelId() {
        return channelId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public long getConversationId() {
        return conversationId;
    }
}
