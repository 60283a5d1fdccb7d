package app.action;

import app.chat.client.sdk.JwtTokenStatus;
import app.chat.client.sdk.model.result.JwtValidationResult;
import app.chat.client.sdk.network.AuthenticatorManager;
import app.chat.client.sdk.service.data.ApiResult;
import app.chat.client.sdk.service.data.BaseRequest;
import app.chat.client.sdk.service.data.BooleanResponse;
import app.chat.client.sdk.service.data.JwtValidateRequest;
import analytics.events2.ConfigManager;
import analytics.events2.FeatureChecks;
import app.chat.client.sdk.util.JwtStatusStore;
import analytics.events2.StringUtils;
import app.chat.client.sdk.util.UserStore;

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
