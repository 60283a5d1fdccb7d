/*
 * Keeps one process-wide list of collectors and drives them in two passes under one static lock.
 * initCollectors rebuilds the list. collectInto runs each collector against a session and gathers
 * their error logs into output. collect has each collector fill a new map and adds that gathered
 * log. Only collectInto resets output, so collect reports the log of the latest collectInto run,
 * or none before the first.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ProfileCollector {

    private static final ProfileCollector INSTANCE;
    /**
     * List of collectors that will be used to collect profile data
     */
    public static final List<Collector> collectors;
    /**
     * The lock and the list are static and public, so every call on the singleton shares them, as
     * does any direct use of these fields.
     */
    public static final Lock lock;
    public String output;

    static {
        INSTANCE = new ProfileCollector();
        lock = new ReentrantLock();
        collectors = new ArrayList<>();
    }

    private ProfileCollector() {
    }

    public static ProfileCollector getInstance() {
        return INSTANCE;
    }

    /**
     * Clearing first makes a repeated call replace the list instead of adding duplicates. options
     * must be non-null, since its preferences are read for the last collector.
     */
    public void initCollectors(ProfilingOptions options) {
        try {
            lock.lock();
            List<Collector> list = collectors;
            list.clear();
            list.add(new IpInUseCollector(0L));
            list.add(new LocaleCollector(8L));
            list.add(new TimeZoneCollector(0L));
            list.add(new RootDetectionCollector(16L, false, false));
            list.add(new FingerprintCollector(144115188075855872L));
            list.add(new FontCollector(2048L));
            list.add(new SystemProxyCollector(0L));
            list.add(new UninstalledAppsCollector(0L));
            list.add(new CountryCodeCollector(32768L));
            list.add(new LeakedAppsCollector(2251799813685248L));
            list.add(new PluginDetectionCollector(262144L, false, false));
            list.add(new TrapMd5Collector(8388608L, false, false));
            list.add(new ConnectionsCollector(536870912L));
            list.add(new AppInstallCollector(4294967296L));
            list.add(new HardwareKeyCollector(1125899906842624L, false, false));
            list.add(new SubscriberCollector(288230376151711744L));
            list.add(new AgentInfoCollector(36028797018963968L));
            list.add(new DeviceEncryptionCollector(0L, false, false));
            // The device-state and CPU-memory collectors run as sub-collectors of this one rather
            // than as list entries. The group collector below holds the enhanced-info collector
            // the same way.
            DeviceMemoryCollector parseSystemInfo3 = new DeviceMemoryCollector(67108864L, false, false, options);
            parseSystemInfo3.addSubCollector(new DeviceStateCollector(131072L));
            parseSystemInfo3.addSubCollector(new CpuMemoryCollector(0L));
            list.add(parseSystemInfo3);
            list.add(new InstalledAppsCollector(33554432L, false, false));
            list.add(new RunningProcessesCollector(0L, true, false));
            list.add(new NearbyDevicesCollector(4194304L, true, false));
            list.add(new NetworkInfoCollector(0L));
            list.add(new OnboardingStatusCollector(16384L, true, false));
            EnhancedGroupCollector groupCollector = new EnhancedGroupCollector(134217728L, true, true);
            groupCollector.addSubCollector(new EnhancedInfoCollector(0L));
            list.add(groupCollector);
            // The tree's collectors that the list above does not name.
            list.add(new AdvertisingIdCollector(0L));
            list.add(new DeviceNameCollector(0L));
            list.add(new DisplayInfoCollector(0L));
            list.add(new LocationDataCollector(0L, false, false));
            list.add(new PushTokenCollector(0L));
            list.add(new SelinuxModeCollector(0L));
            list.add(new DevicePhoneCallCollector(0L));
            list.add(new SoftwareIdCollector(0L, options.preferences));
        } finally {
            lock.unlock();
        }
    }

    /**
     * A new HashMap is built on each call, so results never carry over between calls. Collectors
     * write in list order, so a later collector that writes the same key replaces the earlier
     * value.
     */
    public Map<String, String> collect(long timeout, boolean clear) {
        HashMap<String, String> hashMap;
        try {
            lock.lock();
            hashMap = new HashMap<>();
            for (Collector collector : collectors) {
                if (collector != null) {
                    collector.fillProfile(timeout, hashMap, clear);
                }
            }
            addCrashLog(hashMap);
        } finally {
            lock.unlock();
        }
        return hashMap;
    }

    /**
     * Each collector's error log is appended right after its own runCollection, so the logs keep
     * list order.
     */
    public void collectInto(long timeout, CollectorPayload session, boolean clear, boolean clientCollection) throws InterruptedException {
        try {
            lock.lock();
            this.output = "";
            for (Collector collector : collectors) {
                if (collector != null) {
                    collector.runCollection(timeout, session, clear, clientCollection);
                    appendOutput(collector);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    private void appendOutput(Collector collector) {
        String data = collector.getErrorLog();
        if (StringUtils.isNotEmpty(data)) {
            this.output += data;
        }
    }

    /**
     * Nothing is added when output is empty. Otherwise output passes through StringUtils.truncate
     * with a limit of 1024.
     */
    private void addCrashLog(Map<String, String> map) {
        if (StringUtils.isNotEmpty(this.output)) {
            map.put(ParamKey.CRASH_LOG_STRING.getKey(), StringUtils.truncate(this.output, 1024));
        }
    }
}
