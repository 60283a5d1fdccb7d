/*
 * Fetches one page of category content for a CategoryRequest and tells listeners the outcome.
 * load() casts the generic request and passes it to fetchCategory. That method runs
 * checkPreconditions, then a connectivity check, and calls ApiClient only when both pass. On every
 * path exactly one broadcast is sent before the response is returned, with the response wrapped in
 * a Bundle under "RESPONSE", so listeners receive ERROR, NO_INTERNET or the server's result.
 */
package app.action;

import android.os.Bundle;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.CategoryRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.CategoryResponse;
import analytics.events2.ConfigChecks;
import analytics.events2.ConnectivityUtils;
import analytics.events2.FeatureChecks;

public class CategoryLoader extends BaseLoader {
    private Bundle bundleResponse(CategoryResponse response) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RESPONSE", response);
        return bundle;
    }

    private void broadcastResponse(CategoryResponse response) {
        AuthenticatorManager.sendCategoryBroadcast(getContext(), bundleResponse(response));
    }

    /**
     * The failure paths return a fresh response with only its status set. The success path swaps
     * in the client's object, broadcasts it and returns early, so the trailing broadcast does not
     * fire a second time.
     */
    public CategoryResponse fetchCategory(CategoryRequest request) {
        CategoryResponse response = new CategoryResponse();
        if (!checkPreconditions(request)) {
            response.setStatus(ResultStatus.ERROR);
        } else if (!ConnectivityUtils.isOnline(getContext())) {
            response.setStatus(ResultStatus.NO_INTERNET);
        } else {
            int page = request.getPageIndex();
            String categoryId = request.getCategoryId();
            List<String> tagFilters = request.getTags();
            response = new ApiClient(getContext()).fetchCategory(page, categoryId, tagFilters);
            broadcastResponse(response);
            return response;
        }

        broadcastResponse(response);
        return response;
    }

    @Override
    public ApiResult load(BaseRequest request) {
        // Passing any BaseRequest that is not a CategoryRequest makes this cast throw
        // ClassCastException.
        return fetchCategory((CategoryRequest) request);
    }

    /**
     * All three checks must pass. The request argument is never read, so the result depends only
     * on state reached through the context.
     */
    protected boolean checkPreconditions(CategoryRequest request) {
        if (!FeatureChecks.isInitialized(getContext()))
            return false;
        if (!FeatureChecks.isSignedIn(getContext()))
            return false;
        if (!ConfigChecks.isAllowed(getContext()))
            return false;
        return true;
    }
}
