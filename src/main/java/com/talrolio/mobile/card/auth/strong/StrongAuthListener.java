/*
 * Receives a strong-authentication outcome, one callback per kind of result.
 */
package com.talrolio.mobile.card.auth.strong;

public interface StrongAuthListener {

    void onSuccess(Object data);
    void onSkipped(Object data);
    void onError(Object data);
    void onLockout(Object data);
    void onRetryableError(Object successData);

}
