package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Registers the device's push token.
 */
public class GcmTokenRequest implements BaseRequest {
    private String token;

    public GcmTokenRequest() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
