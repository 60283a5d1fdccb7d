/*
 * Contract for bind results: a parsed response, or an error whose boolean return reports handling.
 */
package com.talrolio.mobile.bank.passcode.ui.event;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public interface BankBindServiceCallResponseObserver<T> {

	void onBindResponse(T responseData, NetworkServiceCall<?> callInfo);

	boolean onBindError(ErrorResponse<?> error);
}
