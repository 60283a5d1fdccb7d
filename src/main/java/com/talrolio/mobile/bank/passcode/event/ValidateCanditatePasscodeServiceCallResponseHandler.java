/*
 * Combines the five callback interfaces a candidate-passcode handler implements into one abstract
 * type, with T as the success payload.
 */
package com.talrolio.mobile.bank.passcode.event;

import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;

public abstract class ValidateCanditatePasscodeServiceCallResponseHandler<T> implements
GenericCallbackListener.StartListener,
GenericCallbackListener.CompletionListener,
GenericCallbackListener.SuccessListener<T>,
GenericCallbackListener.ErrorResponseHandler,
GenericCallbackListener.ExceptionFailureHandler 
{

}
