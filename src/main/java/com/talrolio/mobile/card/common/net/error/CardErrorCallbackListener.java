/*
 * Two callbacks without arguments, one to retry and one to cancel.
 */
package com.talrolio.mobile.card.common.net.error;

public interface CardErrorCallbackListener {

    public void onRetry();
    public void onCancel();
}
