package app.action;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.CleanupRequest;
import analytics.events2.ErrorLogger;
import analytics.events2.PermissionUtils;

public class DeleteRequestAction extends BaseAction {
    @Override
    public ApiResult process(BaseRequest request) {
        return cleanupPending((CleanupRequest) request);
    }

    /**
     * Returns false unless a remote cleanup actually ran and reported success. A stored time of
     * zero or less skips both the call and the reset.
     */
    public BooleanResponse cleanupPending(CleanupRequest cleanupRequest) {

        boolean allValid = false;

        AppPreferences prefmanager = getRequest();

        try {
            if (prefmanager.getLastCleanupTime() > 0) {

                // The server is only contacted when permitted; the stored time is reset either way
                if (PermissionUtils.isPermissionExempt(getContext())) {
                    long lastSyncTs = prefmanager.getLastCleanupTime();
                    AuthenticatorManager cleanupManager = new AuthenticatorManager(getContext());
                    allValid = cleanupManager.cleanupRemote(lastSyncTs);
                }

                // If cleanupRemote throws, this reset is skipped and the stored time stays for a
                // later call.
                prefmanager.resetLastCleanupTime();

            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so the result stays false.
            ErrorLogger.log(e);
        }

        return new BooleanResponse(allValid);
    }

}
