/*
 * Gathers the start, completion, success, error-response and exception callback interfaces into
 * one abstract type, with T as the success payload.
 */
package com.talrolio.mobile.bank.passcode.event;

import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;

public abstract class UpdatePasscodeStep1ServiceCallResponseHandler<T> implements
GenericCallbackListener.StartListener,
GenericCallbackListener.CompletionListener,
GenericCallbackListener.SuccessListener<T>,
GenericCallbackListener.ErrorResponseHandler,
GenericCallbackListener.ExceptionFailureHandler 
{ 	

}
