/*
 * A one-shot ScannerTask posted by scheduleNextScan after the off interval. It calls startScan on
 * the service it holds, and ScannerTask.run ensures that call completes at most once for each task
 * instance.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

class StartScanTask extends BluetoothScannerService.ScannerTask {
    final BluetoothScannerService service;

    StartScanTask(BluetoothScannerService service, String name, long scheduledTo) {
        super(name, scheduledTo);
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        this.service = service;
    }

    @Override
    protected void runTask() {
        if ( ( 1 & 0x0 ) != 0 ) {
        }

        Logger.d("@Location.@Bluetooth.@Scanner", "[qamark] Bluetooth scanner service scheduled scan was called "
                + "[" + service + StringDecoder.decrypt("3280"), "Bcn");

        service.startScan();
    }
}
