/*
 * Holds the integration settings delivered by a Config result and builds request parameters from
 * them. onResult stores the customer id and the list of integrations. It notifies the listener
 * only when that list is non-empty. getDomainForIntegration looks up a domain by id. buildParams
 * returns a parameter map only when isReady confirms that the required values are present.
 */
package glassbox.sdk;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.config.Config;
import app.config.Policy;
import app.deviceid.DeviceIdManager;
import app.session.ServiceContract;

public class IntegrationSession implements Policy {
    public static final String CUSTOMER_ID_KEY = "customerId";
    public static final String INTEGRATIONS_KEY = "integrations";
    public static final String DOMAIN_KEY = "domain";
    public static final String ID_KEY = "id";
    public final ServiceContract.ConfigSource appInfo;
    public final SessionCallbacks listener;
    public final DeviceIdManager sessionInfo;
    public String customerId;
    /**
     * This is null until onResult runs. Each map is read by its "id" and "domain" keys.
     */
    public Collection<Map<String, String>> integrations;

    public IntegrationSession(SessionCallbacks listener, ServiceContract.ConfigSource appInfo, DeviceIdManager sessionInfo) {
        this.listener = listener;
        this.appInfo = appInfo;
        this.sessionInfo = sessionInfo;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getDomainForIntegration(String integrationId) {
        // Returns null both before any result arrives and when the list is empty.
        if(this.integrations == null || this.integrations.isEmpty()) {
            return null;
        }

        Iterator iterator = this.integrations.iterator();
        Map integration;
        while(iterator.hasNext()) {
            integration = (Map)iterator.next();
            String id = (String)integration.get("id");
            // The id match ignores case, and the first matching entry wins. Entries without an id
            // are skipped, and a null integrationId matches nothing.
            if(id != null && id.equalsIgnoreCase(integrationId)) {
                return (String)integration.get("domain");
            }
        }

        return null;
    }

    /**
     * For example, type 1 with cert, internal config and session id all set yields three entries;
     * type 0 also adds customerId. If isReady fails, the result is null rather than an empty map.
     */
    public Map<String, String> buildParams(int type) {
        if(!this.isReady(type)) {
            return null;
        } else {
            HashMap params = new HashMap();
            params.put("appId", this.appInfo.getCert());
            params.put("reportUrl", this.appInfo.getInternalConfig());
            params.put("sessionId", this.sessionInfo.getSessionId());
            if(type == 0) {
                params.put("customerId", this.getCustomerId());
            }

            return params;
        }
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.policyValues;
    }

    @Override
    public void onResult(Config config) {
        // A stored value that is not a String throws ClassCastException here.
        this.customerId = (String)config.getValue("customerId");
        this.integrations = (Collection)config.getOrDefault("integrations", Collections.emptyList());
        // There is no guard against repeats, so every result that carries at least one integration
        // calls onSessionInitialized again.
        if(!this.integrations.isEmpty()) {
            this.listener.onSessionInitialized();
        }

    }

    // Type 0 additionally requires a customer id.
    public boolean isReady(int type) {
        // The checks stop at the first failure, and TextUtils.isEmpty treats both null and "" as
        // missing.
        return !TextUtils.isEmpty(this.appInfo.getCert())
                && !TextUtils.isEmpty(this.appInfo.getInternalConfig())
                && !TextUtils.isEmpty(this.sessionInfo.getSessionId())
                && (type != 0 || !TextUtils.isEmpty(this.getCustomerId()));
    }
}
