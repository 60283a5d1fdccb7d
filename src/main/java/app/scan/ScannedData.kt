package app.scan

import android.graphics.Bitmap
import com.quanenix.product.sdk.feature.selfie.model.ScanType

/**
 * The image taken for a screen: a document cropped to its corners (x, y, confidence per corner in
 * frame pixels), or a selfie as it was framed.
 */
data class ScannedData(val scanType: ScanType, val bitmap: Bitmap, val corners: List<Float>?)
