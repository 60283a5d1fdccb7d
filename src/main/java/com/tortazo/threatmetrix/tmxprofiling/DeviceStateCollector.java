/*
 * Gathers battery status, boot time and storage figures, derives a state string from free space
 * and boot time, and writes them all into the query map. collect fills the fields that addToMap
 * reads, so it must come first, or the entries reflect defaults.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

/**
 * Implements collector for device state
 */
public class DeviceStateCollector extends Collector
{
    private String batteryStatus;
    private long bootTime;
    private long freeSpace;
    private long totalSpace;
    private String stateValue;

    public DeviceStateCollector(long whenToCollect)
    {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType()
    {
        return CollectorType.COLLECTOR_TYPE_DEVICE_STATE;
    }

    @Override
    public void collect(CollectorPayload payloadData, Map<String, String> queryParams)
        throws InterruptedException
    {
        if (null == payloadData.getCollectionResult()) {
            return;
        }

        // The battery status is sent only as StringUtils.hash of the helper's value, not as read.
        batteryStatus = StringUtils.hash(CollectorUtils.getBatteryStatus(payloadData.getCollectionResult()));
        bootTime = CollectorUtils.getBootTime();
        freeSpace = CollectorUtils.getFreeSpace();
        totalSpace = CollectorUtils.getTotalSpace();

        // The state depends only on free space and boot time; total space is sent on its own.
        stateValue = CollectorUtils.computeDeviceState(freeSpace, bootTime);
    }

    @Override
    public void addToMap(Map<String, String> queryParams)
    {
        if (null == queryParams) {
            return;
        }

        queryParams.put(ParamKey.DEVICE_STATE.getKey(), StringUtils.encode(stateValue));
        // A zero boot time or space value is sent as an empty string rather than as the number.
        // For example, freeSpace 0 gives an empty value while 5120 gives 5120.
        queryParams.put(ParamKey.DEVICE_BOOT_TIME.getKey(), (0 == bootTime) ? "" : String.valueOf(bootTime));
        queryParams.put(ParamKey.DEVICE_FREE_SPACE.getKey(), (0 == freeSpace) ? "" : String.valueOf(freeSpace));
        queryParams.put(ParamKey.DEVICE_TOTAL_SPACE.getKey(), (0 == totalSpace) ? "" : String.valueOf(totalSpace));
        queryParams.put(ParamKey.DEVICE_BATTERY_STATUS.getKey(), batteryStatus);
    }
}
