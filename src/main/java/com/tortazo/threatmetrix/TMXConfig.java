package com.tortazo.threatmetrix;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * The app's settings for profiling, handed to TMXProfiling.init().
 */
public class TMXConfig {
    /** A run that is not over after this long ends in TMX_ProfileTimeout_Error. */
    static final long DEFAULT_PROFILE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);

    Context context;
    String fpServer;
    String orgId;
    long profileTimeoutMillis = DEFAULT_PROFILE_TIMEOUT_MILLIS;

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    /** The host of the profiling server that profiles are sent to. */
    public TMXConfig setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    /** The organisation that the app's profiles belong to. */
    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setProfileTimeout(long timeout, TimeUnit unit) {
        this.profileTimeoutMillis = unit.toMillis(timeout);
        return this;
    }
}
