/*
 * Fetches one FAQ by its id within a category and broadcasts the outcome through sendFaqBroadcast.
 * fetchFaq gates on checkPreconditions and then connectivity, recording ERROR or NO_INTERNET on an
 * otherwise empty response. Only when both pass does it call ApiClient. Each path sends one Bundle
 * under "RESPONSE" before returning.
 */
package app.action;

import android.os.Bundle;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import app.message.model.FaqRequest;
import app.model.FaqResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import analytics.events2.ConfigChecks;
import analytics.events2.ConnectivityUtils;
import analytics.events2.FeatureChecks;

public class FaqLoader extends BaseLoader {
    private Bundle bundleResponse(FaqResponse response) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RESPONSE", response);
        return bundle;
    }

    private void broadcastResponse(FaqResponse response) {
        AuthenticatorManager.sendFaqBroadcast(getContext(), bundleResponse(response));
    }

    public FaqResponse fetchFaq(FaqRequest request) {
        FaqResponse response = new FaqResponse();
        if (!checkPreconditions(request)) {
            response.setStatus(ResultStatus.ERROR);
        } else if (!ConnectivityUtils.isOnline(getContext())) {
            response.setStatus(ResultStatus.NO_INTERNET);
        } else {
            String categoryId = request.getCategoryId();
            String faqId = request.getFaqId();
            // getFaq takes faqId first and categoryId second, the reverse of the order in which
            // they are read from the request.
            response = new ApiClient(getContext()).getFaq(faqId, categoryId);
            broadcastResponse(response);
            return response;
        }

        broadcastResponse(response);
        return response;
    }

    @Override
    public ApiResult load(BaseRequest request) {
        return fetchFaq((FaqRequest) request);
    }

    /**
     * The request is not inspected; only initialization, sign-in and the config allowance decide
     * the result.
     */
    protected boolean checkPreconditions(FaqRequest request) {
        if (!FeatureChecks.isInitialized(getContext()))
            return false;
        if (!FeatureChecks.isSignedIn(getContext()))
            return false;
        if (!ConfigChecks.isAllowed(getContext()))
            return false;
        return true;
    }
}
