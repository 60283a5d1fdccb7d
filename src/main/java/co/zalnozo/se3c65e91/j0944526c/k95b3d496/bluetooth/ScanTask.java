/*
 * Job payload that carries the scan cycle id to each BluetoothScanJob; taskId is marked with
 * SerializedField.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.serialization.SerializedField;

public class ScanTask {

    @SerializedField
    private String taskId;

    public ScanTask() {

    }

    public ScanTask(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }
}
