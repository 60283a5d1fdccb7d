package app.scan

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.di.DependencyGraph
import com.lanlazo.renbedex.capture.FrameCallback
import com.quanenix.product.sdk.feature.selfie.model.CaptureType
import com.quanenix.product.sdk.feature.selfie.model.ScanType
import com.quanenix.sdk.capture.scan.document.model.DocumentScanResult
import com.scanner.utils.YuvConverter
import scan.document.processor.DocumentScanProcessor
import ui.constraint.guidingbox.DocumentFailureReason

/**
 * Scans the camera's frames for one screen: a frame must pass the light, blur and (for documents)
 * glare checks, then a document must be found and cropped to its corners. Each frame's outcome
 * goes to the callback.
 */
class FrameScanner(
    private val dependencyGraph: DependencyGraph,
    private val screen: Screen,
    private val callback: ScanCallback2
) : FrameCallback {

    override fun handlePreviewFrame(frameBytes: ByteArray, width: Int, height: Int, orientation: Int, cameraType: Int, threadPriority: Int) {
        scan(YuvConverter.nv21ToBitmap(frameBytes, width, height), CaptureType.AUTO)
    }

    override fun handleManuallyCapturedFrame(frameBytes: ByteArray, width: Int, height: Int, orientation: Int, threadPriority: Int) {
        scan(BitmapFactory.decodeByteArray(frameBytes, 0, frameBytes.size), CaptureType.MANUAL)
    }

    /**
     * Frames that reach a completed screen are ignored.
     */
    fun scan(bitmap: Bitmap, captureType: CaptureType) {
        if (screen.state == ScreenState.COMPLETE) return
        val refusal = dependencyGraph.processor.process(bitmap, screen.scanType, dependencyGraph)
        if (refusal != null) {
            callback.onError(ScanError(screen.scanType, refusal))
            return
        }
        if (screen.scanType == ScanType.SELFIE) {
            complete(ScannedData(screen.scanType, bitmap, null))
            return
        }
        val processor = DocumentScanProcessor(dependencyGraph, screen.scanType)
        val result = processor.process(bitmap, captureType) as DocumentScanResult
        processor.release()
        val output = result.outputBitmap
        if (result.detectionResult.isUsable && output != null) {
            complete(ScannedData(screen.scanType, output, result.detectionResult.corners))
        } else {
            callback.onError(ScanError(screen.scanType,
                result.detectionResult.documentFailureReason ?: DocumentFailureReason.DOCUMENT_NOT_FOUND))
        }
    }

    private fun complete(scannedData: ScannedData) {
        screen.state = ScreenState.COMPLETE
        callback.onSuccess(scannedData)
    }
}
