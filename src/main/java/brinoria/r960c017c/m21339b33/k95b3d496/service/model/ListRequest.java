package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import java.util.List;

/**
 * Sends the items that the user picked from a list message.
 */
public class ListRequest implements BaseRequest {
    private String conversationId;
    private int messageId;
    private List<String> references;

    public ListRequest(String conversationId, int messageId, List<String> references) {
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.references = references;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

}
