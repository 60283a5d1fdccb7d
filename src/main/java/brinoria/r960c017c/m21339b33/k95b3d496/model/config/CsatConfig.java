package brinoria.r960c017c.m21339b33.k95b3d496.model.config;

/**
 * CSAT settings of the remote config.
 */
public class CsatConfig {
    private boolean doesCsatAutoExpire;
    private long csatExpiryInterval;

    public CsatConfig() {
    }

    public boolean doesCsatAutoExpire() {
        return doesCsatAutoExpire;
    }

    public void setCsatAutoExpire(boolean doesCsatAutoExpire) {
        this.doesCsatAutoExpire = doesCsatAutoExpire;
    }

    public long getCsatExpiryInterval() {
        return csatExpiryInterval;
    }

    public void setCsatExpiryInterval(long csatExpiryInterval) {
        this.csatExpiryInterval = csatExpiryInterval;
    }

}
