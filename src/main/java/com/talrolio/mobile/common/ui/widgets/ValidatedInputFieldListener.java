package com.talrolio.mobile.common.ui.widgets;

/**
 * Interface for handling error callback for a ValidatedInputField.
 */
public interface ValidatedInputFieldListener {
    /**
     * Called from setErrors each time the field is put into the error state.
     */
    public void onError();
}
