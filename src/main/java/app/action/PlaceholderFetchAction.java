package app.action;

import android.os.Bundle;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppBrokerManager;
import app.message.model.PlaceholderReference;
import brinoria.r960c017c.m21339b33.k95b3d496.model.result.PlaceholderResult;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import analytics.events2.ConnectivityUtils;
import analytics.events2.FeatureChecks;

public class PlaceholderFetchAction extends BaseRemoteAction {
    @Override
    public ApiResult process(BaseRequest request) {
        return fetchPlaceholder((PlaceholderReference) request);
    }

    /**
     * Every path broadcasts exactly once before returning. ERROR and NO_INTERNET use a fresh
     * result that carries only the status.
     */
    public PlaceholderResult fetchPlaceholder(PlaceholderReference placeholderReference) {
        PlaceholderResult result = new PlaceholderResult();

        ResultStatus resultStatus;
        // Validity is checked before connectivity, so an unsupported feature reports ERROR even
        // when offline.
        if (!isRequestValid(placeholderReference)) {
            resultStatus = ResultStatus.ERROR;
        } else if (ConnectivityUtils.isConnected(getContext())) {
            String referenceId = placeholderReference.getReferenceId();
            String placeholderId = placeholderReference.getPlaceholderReferenceId();

            AuthenticatorManager networkManager = new AuthenticatorManager(getContext());
            // The network result is broadcast and returned as it comes back, without a status set
            // here.
            PlaceholderResult placeholderResult = networkManager.fetchRemote(referenceId, placeholderId);
            broadcastResult(placeholderResult);
            return placeholderResult;

        } else {
            resultStatus = ResultStatus.NO_INTERNET;
        }

        result.setStatus(resultStatus);
        broadcastResult(result);
        return result;
    }

    private void broadcastResult(PlaceholderResult result) {
        AppBrokerManager.sendResultBroadcast(getContext(), toBundle(result));
    }

    private Bundle toBundle(PlaceholderResult result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RESPONSE", result);
        return bundle;
    }


    /**
     * Only feature support is checked. The reference ids are not examined.
     */
    protected boolean isRequestValid(PlaceholderReference placeholderReference) {
        if (!FeatureChecks.isSupported(getContext())) {
            return false;
        }

        return true;
    }
}
