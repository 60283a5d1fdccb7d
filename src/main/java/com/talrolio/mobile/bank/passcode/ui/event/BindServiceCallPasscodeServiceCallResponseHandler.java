/*
 * Abstract type combining the five GenericCallbackListener interfaces (completion, error response,
 * exception failure, start, success) under one type parameter. It declares nothing itself;
 * BindServiceCallPasscodeResponseHandler extends it and implements each callback.
 */
package com.talrolio.mobile.bank.passcode.ui.event;

import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.CompletionListener;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.ErrorResponseHandler;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.ExceptionFailureHandler;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.StartListener;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.SuccessListener;

public abstract class BindServiceCallPasscodeServiceCallResponseHandler<T> implements CompletionListener,
        ErrorResponseHandler, ExceptionFailureHandler, StartListener,
        SuccessListener<T> {
}
