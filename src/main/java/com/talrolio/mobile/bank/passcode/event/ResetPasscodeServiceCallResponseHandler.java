/*
 * Abstract base that joins the five GenericCallbackListener callback interfaces for the reset
 * handler into one type, adding nothing.
 */
package com.talrolio.mobile.bank.passcode.event;

import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;

public abstract class ResetPasscodeServiceCallResponseHandler <T> implements GenericCallbackListener.StartListener, GenericCallbackListener.CompletionListener, GenericCallbackListener.SuccessListener<T>, GenericCallbackListener.ErrorResponseHandler, GenericCallbackListener.ExceptionFailureHandler {

}
