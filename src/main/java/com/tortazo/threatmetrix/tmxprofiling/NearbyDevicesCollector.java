package com.tortazo.threatmetrix.tmxprofiling;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.Map;

/**
 * How many Bluetooth devices are paired with this one.
 */
public class NearbyDevicesCollector extends Collector {
    private int count = -1;

    public NearbyDevicesCollector(long whenToCollect, boolean inSeparateProcess, boolean isEnhanced) {
        super(whenToCollect, inSeparateProcess, isEnhanced);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_BONDED_DEVICES;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null) {
            return;
        }
        Object service = session.getCollectionResult().context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = service instanceof BluetoothManager ? ((BluetoothManager) service).getAdapter() : null;
        if (adapter == null) {
            return;
        }
        try {
            count = adapter.getBondedDevices().size();
        } catch (SecurityException e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.BONDED_DEVICE_COUNT.getKey(), String.valueOf(count));
    }
}
