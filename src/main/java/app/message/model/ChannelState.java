package app.message.model;

/**
 * Where the user's conversation in a channel stands: its id on the server and, once an agent has
 * resolved it, the satisfaction survey that waits for the user's answer.
 */
public class ChannelState {
    private long channelId;
    private String referenceId;
    private long conversationId;
    private String csatId;
    private String csatQuestion;

    public long getChannelId() {
        return channelId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public String getCsatId() {
        return csatId;
    }

    public String getCsatQuestion() {
        return csatQuestion;
    }
}
