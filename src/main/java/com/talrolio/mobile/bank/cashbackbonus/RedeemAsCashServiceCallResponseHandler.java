/*
 * Passes a service call's outcome to an observer, such as RedeemAsCashDetailsFragment. A success
 * goes to notifySuccess, and a server error response goes to notifyError, whose handled flag is
 * returned. A thrown failure returns false without notifying the observer. Start and complete do
 * nothing, and the handler asks for first callback priority.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Response handler to return response to the user for request
 */
public class RedeemAsCashServiceCallResponseHandler extends
      BankServiceCallResponseHandler<RedeemAsCashResponse> {

   /**
    * Set once in the constructor; every forwarded call uses it.
    */
   private BankServiceCallResponseObserver<RedeemAsCashResponse> observer;

   public RedeemAsCashServiceCallResponseHandler(final BankServiceCallResponseObserver<
         RedeemAsCashResponse> observer) {
      this.observer = observer;
   }

   @Override
   public void start(final NetworkServiceCall< ? > networkServiceCall) {

   }

   @Override
   public GenericCallbackListener.CallbackPriority getCallbackPriority() {
      return GenericCallbackListener.CallbackPriority.FIRST;
   }

   @Override
   public void complete(final NetworkServiceCall< ? > networkServiceCall, final Object obj) {

   }

   @Override
   public void success(final NetworkServiceCall< ? > networkServiceCall,
         final RedeemAsCashResponse response) {
      observer.notifySuccess(response, networkServiceCall);

   }

   @Override
   public boolean handleFailure(final NetworkServiceCall< ? > networkServiceCall, final ErrorResponse< ? > errorResponse) {
      return observer.notifyError(errorResponse);
   }

   @Override
   public boolean handleFailure(final NetworkServiceCall< ? > networkServiceCall, final Throwable throwable) {
      return false;
   }

}
