package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import app.fragment.CallbackButtonFragment;

/**
 * Sends the press of a callback button of a message.
 */
public class StringEventRequest implements BaseRequest {
    private String location;
    private CallbackButtonFragment button;
    private String tagId;

    public StringEventRequest(String location, CallbackButtonFragment button, String tagId) {
        this.location = location;
        this.button = button;
        this.tagId = tagId;
    }

    public CallbackButtonFragment getButton() {
        return button;
    }

    public void setButton(CallbackButtonFragment button) {
        this.button = button;
    }

}
