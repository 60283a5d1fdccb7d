package com.talrolio.mobile.common;

/** Whether a text field holds text: set as the text changes, read by the field's owner. */
public class Text_Input_Flag {

    private Boolean state = false;

    public Boolean getState() {
        return state;
    }

    public void setState(final boolean state) {
        this.state = state;
    }
}
