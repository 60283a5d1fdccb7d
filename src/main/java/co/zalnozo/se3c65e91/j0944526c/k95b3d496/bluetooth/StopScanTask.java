/*
 * A one-shot ScannerTask posted by startScan after the scan duration. It calls stopScan(true), so
 * listeners receive onScanEnd(true), marking a timed end rather than an early stop or failure.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

class StopScanTask extends BluetoothScannerService.ScannerTask {
    final BluetoothScannerService service;

    StopScanTask(BluetoothScannerService service, String name, long scheduledTo) {
        super(name, scheduledTo);
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        this.service = service;
    }

    @Override
    protected void runTask() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        Logger.d("@Location.@Bluetooth.@Scanner", StringDecoder.decrypt("3275") + this.service + "]", "Bcn");
        service.stopScan(true);
    }
}
