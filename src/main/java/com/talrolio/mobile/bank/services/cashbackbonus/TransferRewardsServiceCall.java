package com.talrolio.mobile.bank.services.cashbackbonus;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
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

public class TransferRewardsServiceCall  extends
        BankJsonResponseMappingNetworkServiceCall<TransferRewardsResponse> {
        private static final String TAG = TransferRewardsServiceCall.class
                .getSimpleName();
        private final TypedReferenceHandler<TransferRewardsResponse> responseHandler;

        @Override
        protected TransferRewardsResponse parseSuccessResponse(int httpStatus,
                Map<String, List<String>> headers, InputStream responseStream) throws IOException {

            // Delegates to parseTransferResponse, which passes on an IOException.
            return parseTransferResponse(httpStatus,headers,responseStream);
        }
        
        protected TransferRewardsResponse parseTransferResponse(int httpStatus, Map<String ,List<String>> headers,InputStream responseStream) throws IOException {
            // Starts as an empty response. If parsing fails, the IOException is passed on, so the
            // call is reported as failed.
            TransferRewardsResponse response = new TransferRewardsResponse();
            try{
                // The answer is a TransferRewardsResponse: its class is the type handed to the
                // superclass constructor.
                response = super.parseSuccessResponse(httpStatus, headers, responseStream);
            } catch (IOException e){
                // The IOException is logged, only when DEBUG logging is enabled for TAG, and rethrown.
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, e.getMessage());
                }    
                throw e;
            } 
            return response;
         }

        /**
         * Creates the call that posts a rewards transfer request.
         * 
         * @param context
         * @param responseCallback
         * @param request
         */
        public TransferRewardsServiceCall(final Context context,
                final AsyncCallback<TransferRewardsResponse> responseCallback, final TransferRewardsRequest request) {
            // getServiceUrl must be static because it runs as an argument to super(), before this
            // instance exists.
            super(context, new  ServiceCallParams.PostCallParams(getServiceUrl()) {
                {
                    // Instance initializer of an anonymous PostCallParams subclass. It runs after
                    // the PostCallParams constructor has taken the URL.
                    clearsSessionBeforeRequest = false;
                    requiresSessionForRequest = true;
                    sendDeviceIdentifiers = true;
                    errorResponseParser = BankErrorResponseParser.instance();
                    // The anonymous class captures request, which is why that parameter is final.
                    body=request;
                }
            }, TransferRewardsResponse.class);
            responseHandler = new SimpleReferenceHandler<TransferRewardsResponse>(responseCallback);
        }

        private static String getServiceUrl() {
            // A URL from BankUrlManager wins. The string resource is used only when it returns
            // null.
            final String serviceUrl = BankUrlManager.getRedeemUrl()  ;
            return serviceUrl != null ? serviceUrl : DiscoverActivityManager
                    .getString(R.string.api_redemption_as_cash_url);
        }

        @Override
        protected TypedReferenceHandler<TransferRewardsResponse> getHandler() {
            return responseHandler;
        }

    }
