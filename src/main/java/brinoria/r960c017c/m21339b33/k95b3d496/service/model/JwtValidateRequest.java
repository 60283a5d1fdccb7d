package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Asks the server to check a user's JWT id token.
 */
public class JwtValidateRequest implements BaseRequest {
    private String jwtIdToken;

    public JwtValidateRequest() {
    }

    public JwtValidateRequest(String jwtIdToken) {
        this.jwtIdToken = jwtIdToken;
    }

    public String getJwtIdToken() {
        return jwtIdToken;
    }

}
