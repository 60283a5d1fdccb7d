/*
 * Posts a RedeemAsCashRequest as the JSON body to the redemption URL from string resources and
 * maps a successful reply to RedeemAsCashResponse. The call requires a session, keeps the existing
 * session, sends device identifiers and parses errors with the bank error parser. The parsed
 * response reaches the given callback through a SimpleReferenceHandler that getHandler returns to
 * the base class.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * ServiceCall for submitting request to submit CashBack or Bonus .
 */
public class RedeemAsCashServiceCall extends
      BankJsonResponseMappingNetworkServiceCall<RedeemAsCashResponse> {

   /**
    * Log tag used when a parse error is logged.
    */
   private static final String TAG = RedeemAsCashServiceCall.class.getSimpleName();

   private final TypedReferenceHandler<RedeemAsCashResponse> handler;

   public RedeemAsCashServiceCall(final Context context,
         final AsyncCallback< RedeemAsCashResponse > callback, final RedeemAsCashRequest redeemAsCashRequest) {
      // Instance initializer block of an anonymous PostCallParams subclass that sets the request
      // options, including the request object as body.
      super(context, new ServiceCallParams.PostCallParams(RedeemAsCashServiceCall.getUrl()) {
         {
            clearsSessionBeforeRequest = false;
            requiresSessionForRequest = true;
            sendDeviceIdentifiers = true;
            errorResponseParser = BankErrorResponseParser.instance();
           body = redeemAsCashRequest;
         }
       
      }, RedeemAsCashResponse.class);

      handler = new SimpleReferenceHandler<RedeemAsCashResponse>(callback);
   }

   @Override
   protected TypedReferenceHandler<RedeemAsCashResponse> getHandler() {
      return handler;
   }

   /**
    * Static because it is called inside the super constructor call, before the instance exists.
    */
   private static String getUrl() {
      String url = DiscoverActivityManager
            .getString(com.talrolio.mobile.bank.R.string.api_redemption_as_cash_url);
      return url;
   }

   /**
    * {@inheritDoc} 
    */
   @Override
   protected RedeemAsCashResponse parseSuccessResponse(final int statusCode,
         final Map< String, List< String > > headers, final InputStream inputStream)
         throws IOException {
      // An IOException while parsing is logged at debug level and then rethrown, so the call
      // is reported as failed.
      RedeemAsCashResponse results = new RedeemAsCashResponse();
      // A default response is created first, but it is replaced by the parsed one or the method
      // throws, so callers never receive it.
      try {
         results = super.parseSuccessResponse(statusCode, headers, inputStream);
      } catch (final IOException e) {
         if (Log.isLoggable(TAG, Log.DEBUG))
            Log.d(TAG, e.getMessage());
         throw e;
      }

      return results;
   }

}
