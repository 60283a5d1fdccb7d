package com.talrolio.mobile.bank.deposit.services;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.deposit.helper.DepositDetail;
import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ContextNetworkUtility;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.ServiceCallParams.PostCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service call that makes a POST call to the server to submit the check deposit.
 * 
 */
public class SubmitCheckDepositCall extends
        BankJsonResponseMappingNetworkServiceCall<DepositDetail> {

    /**
     * Object responsible for handling results from network calls, including error scenarios.
     */
    private final SimpleReferenceHandler<DepositDetail> handler;
    /**
     * The read timeout comes from this string resource and is resolved against the context in the
     * constructor, so it can be set apart from other calls' timeouts.
     */
    static final int checkDepositTimeout = R.string.timeout_read_check_deposit;
    /**
     * Reference to the DepositDetail object parsed from the JSON response by the
     * BankJsonResponseMappingNetworkServiceCall parsing mechanism.
     */
    private DepositDetail depositDetail;
    
    /**
     * Reported through isHandled and changed only through setHandled. It stays false until then.
     */
    private boolean handled;
    /**
     * Reported through getExtras. It stays null until setExtras is called.
     */
    private Bundle extras;

    public SubmitCheckDepositCall(Context context, AsyncCallback<DepositDetail> callback,
            final DepositDetail postData) {
        // The anonymous PostCallParams initializer fills in the POST fields before super receives
        // them, so every value must come from constructor arguments. That is why postData is
        // final.
        super(context, new PostCallParams(BankUrlManager.getDepositsUrl()) {
            {
                body = postData;
                sendDeviceIdentifiers = true;

                readTimeoutSeconds = ServiceCallParams.getReadTimeout(context, checkDepositTimeout );
                // This assigns a new map, so the request carries exactly the two device headers
                // put below.
                headers = new HashMap<String, String>();
                headers.put("X-Device-Type", "Android");
                headers.put("X-Device-UUID", ContextNetworkUtility.getDeviceUuid(context));
                // Error bodies from this call go through the bank-specific parser.
                errorResponseParser = BankErrorResponseParser.instance();
            }
        }, DepositDetail.class);

        // The callback is wrapped once, and getHandler returns this same instance for every
        // result.
        handler = new SimpleReferenceHandler<DepositDetail>(callback);
    }

    @Override
    protected TypedReferenceHandler<DepositDetail> getHandler() {
        return handler;
    }

    @Override
    protected DepositDetail parseSuccessResponse(int responseStatusCode, Map<String, List<String>> headers, InputStream in)
            throws IOException {
        // The header map from the base signature is passed on to the typed overload.
        return parseDepositDetail(responseStatusCode, headers, in);
    }

    /**
     * Method to deserializing the successful JSON response if it exists and sets the needed
     * variables and flags.
     * 
     * @param responseStatusCode
     *            Integer that represents the successful request.
     * @param in
     *            InputStream object that contains the returned JSON response text.
     * 
     * @return The DepositDetail Object parsed from JSON response.
     */
    protected DepositDetail parseDepositDetail(final int responseStatusCode, Map<String, List<String>> headers, InputStream in)
            throws IOException {        
            // The parsed object is kept on the call so getDepositDetail can return it later. The
            // HTTP status is copied into responseCode so the receiver can tell which success code
            // came back.
            depositDetail = super.parseSuccessResponse(responseStatusCode, headers,
                in);
            depositDetail.responseCode = responseStatusCode;
            return depositDetail;
       
        
    }

    /**
     * @return the depositDetail
     */
    public DepositDetail getDepositDetail() {
        // This is null until a success response has been parsed.
        return this.depositDetail;
    }

    /**
     * @return the handled
     */
    public boolean isHandled() {
        return handled;
    }

    /**
     * @param handled the handled to set
     */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    /**
     * @return the extras
     */
    @Override
    public Bundle getExtras() {
        return extras;
    }

    /**
     * @param extras the extras to set
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

}
