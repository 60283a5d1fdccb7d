/*
 * Holds the app key, the startup and event endpoint URLs and the debug and test flags. create
 * builds an instance with the default URLs and sets the key, the setters return the instance for
 * chaining, and isValid decides whether the instance can start.
 */
package com.dalmetro.api;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * SDK initialization config
 */
public class RocketFuelConfig
{
    private static RFLog log = new RFLog(RocketFuelConfig.class);

    protected String appKey = "";
    protected URL eventUrl;
    protected URL startupUrl;
    protected boolean debugMode = false;
    protected boolean testMode = false;

    /**
     * Default URLs are set here, so create needs only an app key to produce a valid config.
     */
    RocketFuelConfig()
    {
        setStartupUrl("https://api.apptracking.example/public/apptracker/v6.0/post/apptracker.ashx");
        setEventUrl("https://api.apptracking.example/public/apptracker/v6.0/pixels/customevent.ashx");
    }

    boolean isDebugMode()
    {
        return this.debugMode;
    }

    boolean isTestMode()
    {
        return this.testMode;
    }

    public RocketFuelConfig enableLogging(boolean toggle)
    {
        RFLog.setEnabled(toggle);
        return this;
    }

    /** create, as the app calls it. */
    public static RocketFuelConfig a(String appKey)
    {
        return create(appKey);
    }

    /** enableLogging, as the app calls it. */
    public RocketFuelConfig a(boolean toggle)
    {
        return enableLogging(toggle);
    }

    public static RocketFuelConfig create(String appKey)
    {
        RocketFuelConfig config = new RocketFuelConfig();
        config.setAppKey(appKey);
        return config;
    }

    /**
     * Get the AppKey value
     *
     * @return String appKey
     */
    public String getAppKey()
    {
        return this.appKey;
    }

    String getEventUrl()
    {
        // A null URL is returned as the empty string rather than null.
        return this.eventUrl == null ? "" : eventUrl.toString();
    }

    String getStartupUrl()
    {
        return this.startupUrl != null ? this.startupUrl.toString() : "";
    }

    /** Used in conjunction with chaining methods to define a strongly typed configuration.<br> * * @param appKey
     * @return RocketFuelConfig */
    public RocketFuelConfig setAppKey(String appKey)
    {
        this.appKey = appKey;
        return this;
    }

    RocketFuelConfig setEventUrl(String url)
    {
        this.eventUrl = parseUrl("setEventURL", url);
        return this;
    }

    RocketFuelConfig setStartupUrl(String url)
    {
        this.startupUrl = parseUrl("setStartupURL", url);
        return this;
    }

    /**
     * Null or malformed input yields null, which overwrites the previous URL and makes isValid
     * false; a malformed URL is logged at debug level.
     */
    protected URL parseUrl(String methodName, String url)
    {
        URL value = null;
        try
        {
            value = url != null ? new URL(url) : null;
        } catch (MalformedURLException e)
        {
            log.debug("parseUrl", "Invalid Url: " + url, e);
        }
        return value;
    }

    public boolean isValid()
    {
        // Valid only when both URLs parsed and the app key is non-null and non-empty.
        return !(startupUrl == null || eventUrl == null || appKey == null || appKey.isEmpty());
    }
}
