package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import app.message.model.Message2;

/**
 * Sends a message of the user and waits for the answer.
 */
public class UserCallbackRequest implements BaseRequest {
    private Message2 message;

    public UserCallbackRequest(Message2 message) {
        this.message = message;
    }

    public Message2 getMessage() {
        return message;
    }

    public void setMessage(Message2 message) {
        this.message = message;
    }

}
