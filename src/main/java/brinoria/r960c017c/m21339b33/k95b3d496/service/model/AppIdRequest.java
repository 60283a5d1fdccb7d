package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Registers the app id.
 */
public class AppIdRequest implements BaseRequest {
    private String appId;

    public AppIdRequest() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
