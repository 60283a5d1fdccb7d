/*
 * Fetches rewards earned with a GET to a URL from string resources and maps the reply to
 * RewardsEarnedResponse. The call requires a session, keeps the existing one, sends device
 * identifiers and uses the bank error parser. Results reach the callback through the
 * SimpleReferenceHandler that getHandler returns.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;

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
 * ServiceCall for fetching the rewards earned details.
 */

public class RewardsEarnedServiceCall extends
   BankJsonResponseMappingNetworkServiceCall<RewardsEarnedResponse> {

   private final TypedReferenceHandler<RewardsEarnedResponse> handler;

   public RewardsEarnedServiceCall(final Context context,
         final AsyncCallback< RewardsEarnedResponse > callback) {
      // A GET call, so no body is set, unlike the redeem call.
      super(context, new ServiceCallParams.GetCallParams(RewardsEarnedServiceCall.getUrl()) {
         {
            clearsSessionBeforeRequest = false;
            requiresSessionForRequest = true;
            sendDeviceIdentifiers = true;
            errorResponseParser = BankErrorResponseParser.instance();
         }
       
      }, RewardsEarnedResponse.class);

      // Wraps the caller's callback; the base class receives it through getHandler.
      handler = new SimpleReferenceHandler<RewardsEarnedResponse>(callback);
   }

    private static String getUrl() {
      // Called with no arguments, String.format still processes % sequences in the resource, so
      // "%%" becomes "%" and a specifier that needs an argument throws
      // MissingFormatArgumentException.
      final String url = String.format(DiscoverActivityManager
            .getString(com.talrolio.mobile.bank.R.string.api_reward_earned_url));
      return url;
   }

   @Override
   protected RewardsEarnedResponse parseSuccessResponse(int statusCode, Map<String, List<String>> headers,
           InputStream inputStream) throws IOException {
      // Parsing errors propagate here, as in RedeemAsCashServiceCall.
      return super.parseSuccessResponse(statusCode, headers, inputStream);
   }

   /**
    * {@inheritDoc} 
    */

   @Override
   protected TypedReferenceHandler<RewardsEarnedResponse> getHandler() {
      return handler;
   }

}
