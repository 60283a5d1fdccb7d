/*
 * Carries the inputs a collection run hands to each collector: the collection result, session and
 * advertising ids, device, network and location details, extra parameters and profiling settings.
 * Values are set only through the constructor and read back through getters, so an instance built
 * with the no-argument constructor returns null from every getter.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import com.tortazo.threatmetrix.probe.ProfilingSettings;

import java.util.Map;

public class CollectorPayload {
    private AppFileHelper collectionResult;
    private String sessionId;
    private String advertisingId;

    private DeviceDetails deviceInfo;
    private NetworkDetails networkInfo;
    private LocationServices.GenericLocation location;
    private Map<String, String> extraParams;

    private ProfilingSettings config;

    /**
     * Every field stays null here; AdvertisingIdCollector.collect returns at once on such a
     * payload because its collection result is null.
     */
    public CollectorPayload() {
    }

    public CollectorPayload(AppFileHelper collectionResult, String sessionId, String advertisingId, DeviceDetails deviceInfo, NetworkDetails networkInfo, LocationServices.GenericLocation location, Map<String, String> extraParams, ProfilingSettings config) {
        this.collectionResult = collectionResult;
        this.sessionId = sessionId;
        this.advertisingId = advertisingId;
        this.deviceInfo = deviceInfo;
        this.networkInfo = networkInfo;
        this.location = location;
        // The map reference is stored as given, so later changes by the caller show through
        // getExtraParams.
        this.extraParams = extraParams;
        this.config = config;
    }

    /**
     * A null result here makes AdvertisingIdCollector skip collection entirely.
     */
    public AppFileHelper getCollectionResult() {
        boolean z = false;
        if (z)
            ;
        return collectionResult;
    }


    public DeviceDetails getDeviceInfo() {
        boolean booleanVar = false;
        if (booleanVar)
            ;
        return deviceInfo;
    }

    public NetworkDetails getNetworkInfo() {
        boolean s = false;
        if (s)
            ;
        return networkInfo;
    }

    public String getSessionId() {
        boolean z = false;
        if (z)
            ;
        return sessionId;
    }

    public String getAdvertisingId() {
        boolean z = false;
        if (z)
            ;
        return advertisingId;
    }

    public LocationServices.GenericLocation getLocation() {
        boolean z = false;
        if (z)
            ;
        return location;
    }

    public ProfilingSettings getConfig() {
        boolean g = false;
        if (g)
            ;
        return config;
    }

    public Map<String, String> getExtraParams() {
        boolean z = false;
        if (z)
            ;
        return extraParams;
    }


}
