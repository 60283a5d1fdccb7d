/*
 * Submits a vote on an FAQ and, once the server accepts it, records the vote locally. submitVote
 * gates on checkPreconditions and connectivity in the same way as the other loaders. On success it
 * stores the category, FAQ, vote value and timestamp in ReactionStore. Unlike the fetch loaders,
 * it has no early return: a single broadcast at the end covers every outcome.
 */
package app.action;

import android.os.Bundle;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ReactionStore;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.FaqVoteRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.FaqVoteResponse;
import analytics.events2.ConfigChecks;
import analytics.events2.ConnectivityUtils;
import analytics.events2.FeatureChecks;

public class FaqVoteSubmitter extends BaseLoader {
    private Bundle bundleResponse(FaqVoteResponse response) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RESPONSE", response);
        return bundle;
    }

    private void broadcastResponse(FaqVoteResponse response) {
        AuthenticatorManager.sendVoteBroadcast(getContext(), bundleResponse(response));
    }

    public ApiResult submitVote(FaqVoteRequest request) {
        FaqVoteResponse response = new FaqVoteResponse();
        if (!checkPreconditions(request)) {
            response.setStatus(ResultStatus.ERROR);
        } else if (!ConnectivityUtils.isOnline(getContext())) {
            response.setStatus(ResultStatus.NO_INTERNET);
        } else {
            String faqId = request.getFaqId();
            String categoryId = request.getCategoryId();
            String vote = request.getVote().getValue();
            String locale = request.getLocale();
            // lastUpdatedAt is not sent to the server; it is only saved with the local reaction.
            String timestamp = request.getLastUpdatedAt();
            response = new ApiClient(getContext()).submitVote(categoryId, faqId, vote, locale);
            // Storing only on SUCCESS stops the local record from showing a vote the server did
            // not accept. Any other status leaves ReactionStore untouched while still broadcasting
            // the response.
            if (response.getStatus() == ResultStatus.SUCCESS) {
                new ReactionStore(getContext()).store(categoryId, faqId, vote, timestamp);
            }
        }
        broadcastResponse(response);
        return response;
    }

    @Override
    public ApiResult load(BaseRequest request) {
        return submitVote((FaqVoteRequest) request);
    }

    protected boolean checkPreconditions(FaqVoteRequest request) {
        if (!FeatureChecks.isInitialized(getContext()))
            return false;
        if (!FeatureChecks.isSignedIn(getContext()))
            return false;
        if (!ConfigChecks.isAllowed(getContext()))
            return false;
        return true;
    }
}
