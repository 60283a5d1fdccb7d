package app.message.model;

/**
 * A conversation as a screen holds it: its id and pending satisfaction survey on the server, or,
 * when the app opens one by reference, that reference and its topic.
 */
public class Conversation {
    private long conversationId;
    private String csatId;
    private String conversationReferenceID;
    private String topicName;

    public Conversation(long conversationId, String csatId) {
        this.conversationId = conversationId;
        this.csatId = csatId;
    }

    public Conversation(String conversationReferenceID, String topicName) {
        this.conversationReferenceID = conversationReferenceID;
        this.topicName = topicName;
    }

    public long getConversationId() {
        return conversationId;
    }

    public String getCsatId() {
        return csatId;
    }

    public String getConversationReferenceID() {
        return conversationReferenceID;
    }

    public String getTopicName() {
        return topicName;
    }
}
