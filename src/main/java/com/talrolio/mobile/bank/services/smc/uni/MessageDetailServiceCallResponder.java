package com.talrolio.mobile.bank.services.smc.uni;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.smc.MessageDetail;

/**
 * This class is used to respond when a message detail is fetched successfully or an error occurs while fetching one.
 */
public class MessageDetailServiceCallResponder extends
		BankServiceCallResponseHandler {
	
	/**
	 * Receives both delivered details and error responses. onFailure never reaches it.
	 */
	private final BankServiceCallResponseObserver<MessageDetail> observer;

	@Override
	public void success(NetworkServiceCall caller, Object value) {
		// The value must be a MessageDetail, or this cast throws ClassCastException.
		deliverDetail(caller, (MessageDetail)value);
	}

	/**
	 * This method is used to initial MessageDetailServiceCallResponder object
	 * 
	 * @param  observer BankServiceCallResponseObserver<MessageDetail> observer 
	 */
	public MessageDetailServiceCallResponder(
			final BankServiceCallResponseObserver<MessageDetail> observer) {
		this.observer = observer;
	}

	@Override
	public void start(NetworkServiceCall caller) {

	}

	/**
	 * Get call back priority.
	 */
	@Override
	public GenericCallbackListener.CallbackPriority getPriority() {
		return GenericCallbackListener.CallbackPriority.FIRST;
	}

	@Override
	public void success(final NetworkServiceCall caller,
			final Object value) {
	}

	/**
	 * Deliver message detail to the registered observer
	 * @param caller caller : NetworkServiceCall
	 * @param detail : MessageDetail
	 */
	public void deliverDetail(final NetworkServiceCall<?> caller,final MessageDetail detail) {
		observer.notifySuccess(detail, caller);
	}

	@Override
	public boolean handleFailure(final NetworkServiceCall caller,
			final ErrorResponse response) {
		// Forwards the server error to the observer and reports the error as handled.
		observer.notifyError(response);
		return true;
	}

	@Override
	public boolean handleFailure(final NetworkServiceCall caller, final Throwable throwable) {
		// Throwables are reported as handled without notifying the observer.
		return true;
	}

}
