package brinoria.r960c017c.m21339b33.k95b3d496.model.config;

/**
 * User authentication settings of the remote config.
 */
public class UserAuthConfig {
    private boolean jwtAuthEnabled;
    private boolean strictModeEnabled;
    private long authTimeOutInterval;

    public UserAuthConfig() {
    }

    public boolean isJwtAuthEnabled() {
        return jwtAuthEnabled;
    }

    public void setJwtAuthEnabled(boolean jwtAuthEnabled) {
        this.jwtAuthEnabled = jwtAuthEnabled;
    }

    public boolean isStrictModeEnabled() {
        return strictModeEnabled;
    }

    public void setStrictModeEnabled(boolean strictModeEnabled) {
        this.strictModeEnabled = strictModeEnabled;
    }

    public long getAuthTimeOutInterval() {
        return authTimeOutInterval;
    }

    public void setAuthTimeOutInterval(long authTimeOutInterval) {
        this.authTimeOutInterval = authTimeOutInterval;
    }

}
