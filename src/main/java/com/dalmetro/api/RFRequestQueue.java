/*
 * Sends requests through RFHttpRequest after adding a browser-style user-agent and every stored
 * cookie as headers. It wraps the caller's callback so response cookies can be saved. The
 * constructor builds the cookie store from preferences. If that store is empty, both preference
 * files are wiped and a cookie rebuilt from the saved OrderID is put back. buildUrl and
 * appendQuery assemble URL-encoded query strings. In debug mode the wrapper swaps outcomes
 * depending on test mode.
 */
package com.dalmetro.api;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A request queue that sends requests and attaches the stored cookies to them.
 */
class RFRequestQueue {

    static RFLog log = new RFLog(RFRequestQueue.class);
    /**
     * Checked in CookieStoringResponse.onSuccess: when true, response cookies are not saved, but
     * stored cookies are still sent.
     */
    boolean cookiesSuppressed = false;


    public void suppressCookies(boolean cookiesSuppressed) {
        this.cookiesSuppressed = cookiesSuppressed;
    }

    private PrefsHandler prefsHandler ;
    private Context context;
    RocketFuelConfig config;
    RFCookieStore cookieStore;

    public RFRequestQueue(PrefsHandler prefs, Context context, RocketFuelConfig config, Boolean read) {
        this.context = context;
        this.config = config;

        prefsHandler = prefs;

        // Must run after prefsHandler and config are assigned, since cookie setup reads both.
        initCookies();
    }


    public RFRequestQueue(PrefsHandler publicKey, Context context, RocketFuelConfig config) {
        this(publicKey, context, config, false);
    }


    /**
     * Joins all stored cookies, whatever their domain, with "; ", e.g. two cookies give "a=1;
     * b=2"; if the store is empty, no cookie header is added.
     */
    protected void addCookies(Map<String, String> headers) {
        StringBuilder cookies = new StringBuilder();
        for(HttpCookie cookie : cookieStore.getCookies()) {
            if(cookies.length() > 0) cookies.append("; ");
            cookies.append(cookie.toString());
        }
        if(cookies.length() > 0) headers.put("cookie", cookies.toString());
    }


    /**
     * Sends a request with the user agent and stored cookies attached
     */
    public boolean send(RFHttpRequest.HttpMethod method, String url, String body,
           Map<String, String> headers, boolean storeCookies, RFHttpRequest.RFResponse response)
    {
        // A caller's map is changed in place, gaining user-agent and possibly cookie entries.
        if(headers == null) {
            headers = new HashMap<String, String>();
        }

        headers.put("user-agent", userAgent());


        addCookies(headers);

        return RFHttpRequest.execute(
            method,
            url,
            body,
            headers,
            new CookieStoringResponse(this, response, storeCookies)
        );
    }




    private String userAgent() {
        String rel = Build.VERSION.RELEASE;
        String man = Build.MANUFACTURER;
        String mod = Build.MODEL;
        // Missing build fields become empty so the concatenation never shows "null".
        if(rel == null) rel = "";
        if(man == null) man = "";
        if(mod == null) mod = "";


        return "Mozilla/5.0 (Linux; Android "+rel+"; "+man+"-"+mod+" Build/KTU84P) "+
         "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/33.0.0.0 Mobile Safari/537.36";
    }




    private void initCookies() {
        cookieStore = new RFCookieStore(prefsHandler);

        try {
            if(cookieStore.getCookies().size() == 0) {
                Map<String, String> data = new HashMap<String, String>();

                // Must be read before the config preferences are cleared below, since it comes
                // from their OrderID entry.
                HttpCookie orderCookie = loadOrderCookie();

                // clear any existing autoresolve/order/site persisted data
                prefsHandler.clear2();
                prefsHandler.getConfigPrefs(config).edit().clear().apply();

                if(orderCookie != null) {
                    // RFCookieStore.add saves the store back to the default preferences, so the
                    // order cookie survives the wipe just done.
                    cookieStore.add(URI.create(orderCookie.getDomain()), orderCookie);
                }
            }
        } catch (Exception e) {
            log.error("initCookies", "could not initialize store", e);
        }
    }

    private HttpCookie loadOrderCookie() {
        String orderId = prefsHandler
                .getConfigPrefs(config).getString("OrderID", "");

        HttpCookie cookie = null;

        if(!orderId.isEmpty()) {
            // Name is the prefix plus the uppercased app key, e.g. app key "abc" gives "ATV7_ABC".
            cookie = new HttpCookie("ATV7_" + config.getAppKey().toUpperCase(), orderId);
            cookie.setDomain("cookies.example");
            cookie.setPath("/");
        }

        return cookie;
    }


    /** Consistently encodes a key/value */
    public static void appendQuery(StringBuilder url, String key, String value) {
        // Null or empty keys and values append nothing at all.
        if(key == null || value == null) return;
        if(key.isEmpty() || value.isEmpty()) return;

        String encKey = "";
        String encValue = "";

        try {
            // URLEncoder turns a space into "+", e.g. "a b" becomes "a+b"; if encoding fails, both
            // parts become empty and "&=" is appended.
            encKey = URLEncoder.encode(key, "UTF8");
            encValue = URLEncoder.encode(value, "UTF8");
        } catch (UnsupportedEncodingException e) {
            encKey = "";
            encValue = "";
            log.debug("appendQs()", "Unsupported encoding", e);
        }

        // Every pair starts with "&", so the first pair follows the "?" as "?&".
        url.append("&").append(encKey).append("=").append(encValue);
    }


    /**
     * For source S, app key k and version v this gives "S?&appid=k&apiv=v-E&dbgid=<uuid>": the
     * "-E" lands inside apiv's value. The builder is returned so callers can append more pairs.
     */
    public StringBuilder buildUrl(UUID uuid, String source) {
        StringBuilder url = new StringBuilder();
        url.append(source).append("?");
        appendQuery(url, "appid", config.getAppKey());
        appendQuery(url, "apiv", "7.0.19");
        url.append("-E");

        appendQuery(url, "dbgid", uuid.toString());

        return url;
    }

    static class CookieStoringResponse implements RFHttpRequest.RFResponse {
        final RFRequestQueue queue;
        final RFHttpRequest.RFResponse response;
        final boolean storeCookies;

        CookieStoringResponse(RFRequestQueue queue, RFHttpRequest.RFResponse response, boolean storeCookies) {
            this.queue = queue;
            this.response = response;
            this.storeCookies = storeCookies;
        }

        @Override
        public void onSuccess(String body, Map<String, List<String>> headers) {
            // Debug without test mode reports a successful response as an error, and no cookies
            // are stored.
            if (this.queue.config.isDebugMode() && !this.queue.config.isTestMode()) {
                this.response.onError(new Exception("Unit Test Exception"));
            } else {
                if (this.storeCookies && !this.queue.cookiesSuppressed) {
                    this.queue.cookieStore.addFromHeaders(headers);
                }

                RFRequestQueue.log.debug("addRequest().onResponse() success", body);
                this.response.onSuccess(body, headers);
            }
        }

        @Override
        public void onError(Exception ex) {
            // Debug with test mode reports a failure as success, with null headers.
            if (this.queue.config.isDebugMode() && this.queue.config.isTestMode()) {
                this.response.onSuccess("Unit Test Success", (Map) null);
            } else {
                RFRequestQueue.log.debug("addRequest.onErrorResponse() fail", ex.getMessage(), ex);
                this.response.onError(ex);
            }
        }
    }
}
