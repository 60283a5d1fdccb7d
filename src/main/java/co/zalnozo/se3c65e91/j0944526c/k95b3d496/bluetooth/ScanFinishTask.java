/*
 * Base for the job that ends a Bluetooth scan. Subclasses run with the context, scanner and
 * success flag stored here. The flag starts true and is set false when a scan fails.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import android.content.Context;

public abstract class ScanFinishTask implements Runnable {
    protected Context context;
    protected BluetoothScanner scanner;
    protected boolean successful;

    public ScanFinishTask(Context context) {
        this.context = context;
        this.successful = true;
    }

    public void setScanner(BluetoothScanner scanner) {
        this.scanner = scanner;
    }

    public void setScanSuccessful(boolean successful) {
        this.scanner = scanner;
        this.successful = successful;
    }
}
