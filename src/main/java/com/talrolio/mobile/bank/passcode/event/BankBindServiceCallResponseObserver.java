/*
 * Callback contract for the device-bind service call: success delivers the response and the
 * sending call, an error response returns whether it was handled, and a failure passes the
 * throwable.
 */
package com.talrolio.mobile.bank.passcode.event;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public interface BankBindServiceCallResponseObserver <T> {
    public void notifyBindServiceCallSuccess(T object, NetworkServiceCall<?> sender);
    public boolean notifyBindServiceError(ErrorResponse<?> error);
    public void notifyBindServiceFailure(Throwable throwable);
}
