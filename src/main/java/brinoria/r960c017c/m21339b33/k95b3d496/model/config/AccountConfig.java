package brinoria.r960c017c.m21339b33.k95b3d496.model.config;

/**
 * Account settings of the remote config.
 */
public class AccountConfig {
    private ApiVersion fcFaqApiVersion;

    public AccountConfig() {
    }

    public ApiVersion getFcFaqApiVersion() {
        return fcFaqApiVersion;
    }

    public void setFcFaqApiVersion(ApiVersion fcFaqApiVersion) {
        this.fcFaqApiVersion = fcFaqApiVersion;
    }

    public enum ApiVersion {
        V1(1), V2(2);

        private final int value;

        ApiVersion(int value) {
            this.value = value;
        }

        public int asInt() {
            return value;
        }

        public static ApiVersion fromInt(int value) {
            for (ApiVersion version : values()) {
                if (version.value == value) {
                    return version;
                }
            }
            return V2;
        }
    }

}
