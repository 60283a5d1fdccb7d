package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Opens the conversation of a channel.
 */
public class ConversationRequest implements BaseRequest {
    private String id;

    public ConversationRequest() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
