package com.tortazo.threatmetrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * A configuration that the SDK checks and refuses, through its public calls as
 * ThreatMetrixModule makes them: the run ends at once in the code's error status, with no session.
 */
@RunWith(RobolectricTestRunner.class)
public class TMXProfilingTest {

    private static TMXProfilingHandle.Result profile(TMXConfig config) throws Exception {
        TMXProfiling profiling = TMXProfiling.getInstance();
        profiling.init(config);
        CompletableFuture<TMXProfilingHandle.Result> result = new CompletableFuture<>();
        profiling.profile(result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aMissingOrgIdOrServerEndsInItsErrorStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TMXProfilingHandle.Result noOrg = profile(new TMXConfig().setContext(app).setFPServer("content.example")
                .setOrgId(" ").setProfileTimeout(5, TimeUnit.SECONDS));
        TMXProfilingHandle.Result noServer = profile(new TMXConfig().setContext(app).setFPServer("")
                .setOrgId("mellenix-mobile").setProfileTimeout(5, TimeUnit.SECONDS));

        assertEquals(TMXStatusCode.TMX_InvalidOrgID, noOrg.getStatus());
        assertNull(noOrg.getSessionID());
        assertEquals(TMXStatusCode.TMX_InvalidFPServer, noServer.getStatus());
        assertNull(noServer.getSessionID());
    }
}
