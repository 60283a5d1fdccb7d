package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import app.message.model.Message2;

/**
 * Sends one message of the user to its conversation.
 */
public class UserMessageRequest implements BaseRequest {
    private Message2 message;

    public Message2 getMessage() {
        return message;
    }

    public UserMessageRequest setMessage(Message2 message) {
        this.message = message;
        return this;
    }
}
