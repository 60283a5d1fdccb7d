/*
 * Fetches one page of content filtered by tags and broadcasts the outcome. load() casts the
 * request to PageRequest for fetchPage. fetchPage checks preconditions and connectivity, then asks
 * ApiClient for the page by index and tag list. On each path exactly one Bundle keyed "RESPONSE"
 * goes out through the generic sendBroadcast before the response is returned.
 */
package app.action;

import android.os.Bundle;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import app.message.model.CategoryResult;
import app.message.model.PageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import analytics.events2.ConfigChecks;
import analytics.events2.ConnectivityUtils;
import analytics.events2.FeatureChecks;

public class TaggedPageLoader extends BaseLoader {
    private Bundle bundleResponse(CategoryResult response) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RESPONSE", response);
        return bundle;
    }

    private void broadcastResponse(CategoryResult response) {
        // The category and FAQ loaders use typed senders, but this one goes through
        // AuthenticatorManager.sendBroadcast.
        AuthenticatorManager.sendBroadcast(getContext(), bundleResponse(response));
    }

    public CategoryResult fetchPage(PageRequest request) {
        CategoryResult response = new CategoryResult();
        if (!checkPreconditions(request)) {
            response.setStatus(ResultStatus.ERROR);
        } else if (!ConnectivityUtils.isOnline(getContext())) {
            response.setStatus(ResultStatus.NO_INTERNET);
        } else {
            int page = request.getPageIndex();
            List<String> tagFilters = request.getTags();
            // Unlike the category fetch, no category id is sent; only the page index and the tag
            // filters reach the client.
            response = new ApiClient(getContext()).fetchPage(page, tagFilters);
            broadcastResponse(response);
            return response;
        }

        broadcastResponse(response);
        return response;
    }

    @Override
    public ApiResult load(BaseRequest request) {
        return fetchPage((PageRequest) request);
    }

    /**
     * The request argument is unused; the three context checks must all pass.
     */
    protected boolean checkPreconditions(PageRequest request) {
        if (!FeatureChecks.isInitialized(getContext()))
            return false;
        if (!FeatureChecks.isSignedIn(getContext()))
            return false;
        if (!ConfigChecks.isAllowed(getContext()))
            return false;
        return true;
    }
}
