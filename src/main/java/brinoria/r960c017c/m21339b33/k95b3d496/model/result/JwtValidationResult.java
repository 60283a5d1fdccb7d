package brinoria.r960c017c.m21339b33.k95b3d496.model.result;

import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

/**
 * The server's verdict on a JWT id token.
 */
public class JwtValidationResult implements ApiResult {
    private boolean validToken;
    private boolean userAliasExists;

    public JwtValidationResult() {
    }

    public boolean isValidToken() {
        return validToken;
    }

    public boolean isUserAliasExists() {
        return userAliasExists;
    }

    @Override
    public boolean isSuccess() {
        return validToken;
    }
}
