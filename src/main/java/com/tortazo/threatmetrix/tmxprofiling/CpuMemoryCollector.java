/*
 * Gathers the CPU core count, speed and name, total memory and a fingerprint string during
 * collect, keeps them in fields, and later writes them into a report map in addToMap. collect must
 * run before addToMap; otherwise the map gets only a core count of "0". The CPU info, name and
 * fingerprint are computed once per instance and then reused. The core count and speed are
 * refreshed on every call with a collection result.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class CpuMemoryCollector extends Collector {

    private int cpuCores;
    private String cpuSpeed;
    private Map<String, String> cpuInfo;
    private String cpuName;
    private String memTotal;
    private String deviceFingerprint;

    public CpuMemoryCollector(long collectionTime) {
        super(collectionTime);
    }


    @Override
    public Collector.CollectorType getCollectorType() {
        return Collector.CollectorType.COLLECTOR_TYPE_DEVICEINFO;
    }

    @Override
    public void collect(CollectorPayload context , Map<String, String> collection) throws InterruptedException {
        // Without a collection result nothing is gathered, and the fields keep their earlier
        // values or defaults.
        if (context.getCollectionResult() == null) {
            return;
        }

        cpuCores = CollectorUtils.getCoreCount();
        cpuSpeed = CollectorUtils.getCpuSpeed(cpuCores);

        if (this.cpuInfo == null) {
            this.cpuInfo = CollectorUtils.readCpuInfo();
        }

        final Map<String, String> memInfo = CollectorUtils.readMemInfo();

        if (deviceFingerprint == null) {
            deviceFingerprint = CollectorUtils.buildDeviceFingerprint(context.getCollectionResult(), this.cpuInfo, memInfo);
        }

        if (cpuName == null) {
            cpuName = CollectorUtils.getCpuName(cpuInfo);
        }

        // An empty memory map leaves memTotal as it was, while a map without a MemTotal key resets
        // it to null.
        if (!(memInfo.isEmpty())) {
            memTotal = memInfo.containsKey("MemTotal") ? memInfo.get("MemTotal") : null;
            // For example, a value of "3824180 kB" becomes "3824180".
            if (memTotal != null) {
                // keep only the digits of the MemTotal entry
                memTotal = memTotal.replaceAll("\\D+","");
            }
        }

    }

    @Override
    public void addToMap(Map<String, String> collectionReport) {
        if (collectionReport == null) {
            return;
        }

        // The core count is always written and reads "0" if collect never filled it. The other
        // entries are skipped while null.
        collectionReport.put(ParamKey.NUM_OF_CPU_CORES.getKey(), Integer.toString(cpuCores));
        if (this.deviceFingerprint != null) {
            collectionReport.put(ParamKey.DEVICE_FINGERPRINT.getKey(), StringUtils.normalize(this.deviceFingerprint));
        }

        if (this.cpuName != null) {
            collectionReport.put(ParamKey.CPU_NAME.getKey(), StringUtils.normalize(this.cpuName));
        }

        if (this.cpuSpeed != null) {
            collectionReport.put(ParamKey.CPU_SPEED.getKey(), StringUtils.normalize(cpuSpeed));
        }

        if (this.memTotal != null) {
            collectionReport.put(ParamKey.MEM_TOTAL.getKey(), StringUtils.normalize(memTotal));
        }
    }
}
