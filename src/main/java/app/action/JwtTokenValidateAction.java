package app.action;

import brinoria.r960c017c.m21339b33.k95b3d496.JwtTokenStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.model.result.JwtValidationResult;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AuthenticatorManager;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.JwtValidateRequest;
import analytics.events2.ConfigManager;
import analytics.events2.FeatureChecks;
import brinoria.r960c017c.m21339b33.k95b3d496.util.JwtStatusStore;
import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.util.UserStore;

public class JwtTokenValidateAction extends BaseRemoteAction {
    @Override
    public ApiResult process(BaseRequest request) {
        return validateToken((JwtValidateRequest) request);
    }

    /**
     * Always returns BooleanResponse(true). The validation outcome is kept only in JwtStatusStore.
     */
    public ApiResult validateToken(JwtValidateRequest request) {
        JwtTokenStatus jwtStatus = JwtStatusStore.getJwtStatus(getContext());

        // Only a token whose stored status is TOKEN_NOT_PROCESSED is sent. Once it is marked valid
        // or invalid, later calls do nothing. An empty token or a failed canValidate leaves the
        // status untouched.
        if (canValidate(request) && StringUtils.isNotEmpty(request.getJwtIdToken()) &&
                jwtStatus == JwtTokenStatus.TOKEN_NOT_PROCESSED) {

            AuthenticatorManager networkManager = new AuthenticatorManager(getContext());
            JwtValidationResult jwtValidationResult = networkManager.validateJwtToken(request.getJwtIdToken());

            // The alias check comes first. An existing alias clears the stored user and marks the
            // token invalid, even if the token itself was valid.
            if (jwtValidationResult != null && jwtValidationResult.isUserAliasExists()) {
                UserStore.clearUser(getContext());
                JwtStatusStore.setJwtStatus(getContext(), JwtTokenStatus.TOKEN_INVALID);
            } else if (jwtValidationResult != null && jwtValidationResult.isValidToken()) {
                JwtStatusStore.setJwtStatus(getContext(), JwtTokenStatus.TOKEN_VALID,
                        request.getJwtIdToken());
            } else {
                // A null result also lands here and marks the token invalid.
                JwtStatusStore.setJwtStatus(getContext(), JwtTokenStatus.TOKEN_INVALID);
            }
        }

        return new BooleanResponse(true);
    }


    /**
     * Both the feature support check and the remote JWT auth flag must pass.
     */
    protected boolean canValidate(JwtValidateRequest request) {
        if (!FeatureChecks.isSupported(getContext())) {
            return false;
        }

        if (!ConfigManager.getRemoteConfig(getContext()).getUserAuthConfig().isJwtAuthEnabled()) {
            return false;
        }

        return true;
    }

}
