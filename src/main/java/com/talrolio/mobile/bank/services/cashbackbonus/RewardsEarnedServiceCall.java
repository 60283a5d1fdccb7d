/*
 * Sets up a network call whose successful body the superclass parses into RewardsEarnedResponse.
 * Parsing takes two steps: the overridden parseSuccessResponse forwards to parseRewardsResponse,
 * which then calls the superclass parser, so a subclass can override either step. getHandler gives
 * the framework the responseHandler field, and RewardsEarnedCallParams is a GET form of the call
 * parameters.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.InputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class RewardsEarnedServiceCall extends
        BankJsonResponseMappingNetworkServiceCall<RewardsEarnedResponse> {

    private TypedReferenceHandler<RewardsEarnedResponse> responseHandler;

    @Override
    protected RewardsEarnedResponse parseSuccessResponse(int httpStatus,
            Map<String, List<String>> headers, InputStream responseStream)
            throws IOException {

        return parseRewardsResponse(httpStatus, headers, responseStream);

    }

    /**
     * This must call super.parseSuccessResponse and not the overridden one, because that version
     * calls back here and the two would recurse until the stack overflows.
     */
    protected RewardsEarnedResponse parseRewardsResponse(int httpStatus,
            Map<String, List<String>> headers, InputStream responseStream)
            throws IOException {

        // The superclass maps the body to RewardsEarnedResponse.
        return super.parseSuccessResponse(httpStatus,
                headers, responseStream);
    }

    @Override
    protected TypedReferenceHandler<RewardsEarnedResponse> getHandler() {
        return responseHandler;
    }

    protected RewardsEarnedServiceCall() {
        super(null, null, null);

    }

    static class RewardsEarnedCallParams extends
            ServiceCallParams.GetCallParams {

        protected RewardsEarnedCallParams() {
            super(null);
        }
    }
}
