package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Asks for messages (type 14 fetches them), or sends a text to the channel that carries a tag.
 */
public class MessageRequest implements BaseRequest {
    public enum MessagePriority {
        IMMEDIATE, NORMAL, LAID_BACK
    }

    private int type;
    private String text;
    private String tag;
    private long userId;
    private long conversationId;
    private MessagePriority priority = MessagePriority.NORMAL;

    public MessageRequest() {
    }

    public MessageRequest(String tag, String text) {
        this.tag = tag;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setMessage(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setPriority(MessagePriority priority) {
        this.priority = priority;
    }
}
