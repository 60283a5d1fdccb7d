/*
 * Declares a callback that reports a scan's ScanError or its ScannedData.
 */
package app.scan

interface ScanCallback2 {
    fun onError(scanError: ScanError)
    fun onSuccess(scannedData: ScannedData)
}
