package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Marks a conversation read up to a time.
 */
public class ConvReadStatus implements BaseRequest {
    private long conversationId;
    private long readUpTo;

    public ConvReadStatus(long conversationId, long readUpTo) {
        this.conversationId = conversationId;
        this.readUpTo = readUpTo;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

}
