/*
 * Reads the SELinux mode through CollectorUtils.readSelinuxMode when collect runs and writes its
 * identifier under the SELINUX_MODE key. If collect has not run, the NOT_CHECKED mode is written
 * instead.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

/**
 *
 * Collects selinux mode
 *
 */

public class SelinuxModeCollector extends Collector {
    private SelinuxMode selinuxMode = SelinuxMode.NOT_CHECKED;

    /**
     * Construct a new Collector running for maximum time given
     *
     * @param maxRunTime
     */
    public SelinuxModeCollector(final long maxRunTime) {
        super(maxRunTime);
    }


    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_SELINUX_MODE;
    }

    @Override
    public void collect(final CollectorPayload payload, final Map<String, String> symbolicLinks) throws InterruptedException {
        selinuxMode = CollectorUtils.readSelinuxMode();
    }

    @Override
    public void addToMap(final Map<String, String> result) {
        if (result == null) {
            return;
        }

        // A null mode from the reader is written as a null value under the key, not skipped.
        result.put(ParamKey.SELINUX_MODE.getKey(), selinuxMode == null ? null : selinuxMode.identifier());
    }
}
