/*
 * Single callback that a validated input field invokes from setErrors when it enters its error
 * state.
 */
package com.talrolio.mobile.common.uiwidget;

public interface CmnValidatedInputFieldListener {
    public void onValidationError();
}
