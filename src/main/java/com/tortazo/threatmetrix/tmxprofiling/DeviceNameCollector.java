/*
 * Reads the device name from a collection result and later writes it into the query map under the
 * device name key. collect must run first for addToMap to see a value.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

/**
 * implements collector for device name
 */
public class DeviceNameCollector extends Collector
{
    private String deviceName;

    public DeviceNameCollector(long whenToCollect)
    {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType()
    {
        return CollectorType.COLLECTOR_TYPE_DEVICE_NAME;
    }

    @Override
    public void collect(CollectorPayload payloadData, Map<String, String> queryParams)
    {
        if (null == payloadData.getCollectionResult()) {
            return;
        }

        deviceName = CollectorUtils.getDeviceName(payloadData.getCollectionResult());
        // A null name from the helper is stored as an empty string. A call with no result leaves
        // the field untouched, so it stays null until first set.
        if (null == deviceName) {
            deviceName = "";
        }
    }

    @Override
    public void addToMap(Map<String, String> queryParams)
    {
        if (null == queryParams) {
            return;
        }
        queryParams.put(ParamKey.DEVICE_NAME.getKey(), deviceName);
    }
}
